package com.app.adTranquilityPro.analytics.domain

import android.os.Bundle

/**
 * An event as the gateways send it: its name and its parameters.
 */
interface AnalyticsEvent {
    val eventKey: String
    val eventPayload: Bundle
}
