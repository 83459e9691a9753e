/*
 * Sends each domain analytics event to Firebase Analytics as one logEvent call. The event key
 * becomes the event name, and the payload becomes its parameters.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.analytics.domain.DefaultAnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsEventTrackerGateway(
    private val analytics: FirebaseAnalytics
) :
    AnalyticsEventTrackerGateway {
    override fun trackEvent(event: DefaultAnalyticsEvent) {
        analytics.logEvent(
            event.eventKey,
            event.eventPayload
        )
    }
}
