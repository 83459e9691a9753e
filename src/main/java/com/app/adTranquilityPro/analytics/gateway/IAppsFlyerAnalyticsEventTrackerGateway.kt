/*
 * Contract for sending one AppsFlyer event; it suspends, so callers need a coroutine.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.analytics.domain.AppsFlyerDefaultAnalyticsEvent

interface IAppsFlyerAnalyticsEventTrackerGateway {
  suspend fun trackAppsFlyerEvent(event: AppsFlyerDefaultAnalyticsEvent)
}
