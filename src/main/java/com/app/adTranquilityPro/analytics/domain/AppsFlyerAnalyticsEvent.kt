package com.app.adTranquilityPro.analytics.domain

/**
 * Represents an analytics event to be tracked.
 */
interface AppsFlyerAnalyticsEvent {
    val eventKey: String
    /**
     * Parameters logged along with eventKey.
     */
    val eventValues: Map<String, Any>
}
