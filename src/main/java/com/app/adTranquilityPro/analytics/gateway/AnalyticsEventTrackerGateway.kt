/*
 * Declares a single non-suspending entry point for reporting a DefaultAnalyticsEvent to a tracker.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.analytics.domain.DefaultAnalyticsEvent

interface AnalyticsEventTrackerGateway {
    fun trackEvent(event: DefaultAnalyticsEvent)
}
