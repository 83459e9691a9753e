/*
 * Records an "application_opened" analytics event stamped with world time, app version data and
 * the user's email, and passes it to the interactor for dispatch.
 */
package com.app.adTranquilityPro.analytics.domain

internal class AppOpenedEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The final constructor argument is left null for this event.
        val event = DefaultAnalyticsEvent(
            "application_opened",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
