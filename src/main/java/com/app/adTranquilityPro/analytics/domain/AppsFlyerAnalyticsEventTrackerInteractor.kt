package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.analytics.gateway.IAppsFlyerAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.app.repository.AppDataRepository

/**
 * Interactor responsible for tracking analytics events.
 *
 * This class acts as a bridge between the application logic and the analytics tracking gateway.
 *
 * @property gateway The [IAppsFlyerAnalyticsEventTrackerGateway] implementation used to log the event.
 *                   This is where the recorded events are sent.
 *
 */
class AppsFlyerAnalyticsEventTrackerInteractor(
    val gateway: IAppsFlyerAnalyticsEventTrackerGateway,
    val appsDataRepository: AppDataRepository
) {

    /**
     * Only the key of the factory event is kept. Revenue is read from the repository each time, so
     * every event carries the value stored at that moment, in the default USD currency.
     */
    suspend fun trackEvent(event: AppsFlyerAnalyticsEventFactory.AppsFlyerEvent) {
        val revenue = appsDataRepository.appSharedPreferences.getRevenue()
        val event = AppsFlyerDefaultAnalyticsEvent(
            eventKey = event.eventKey,
            revenue = revenue
        )
        gateway.trackAppsFlyerEvent(event = event)
    }
}
