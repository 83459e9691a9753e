/*
 * Sends a notification_service_restarted analytics event with the user's email, a world-clock
 * timestamp, app version name and code, and no parameter bundle.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendNotificationServiceRestartedEvent() {
    // The timestamp comes from the world-time use case, not the device clock.
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    dispatchEvent(
        DefaultAnalyticsEvent(
            "notification_service_restarted",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            null
        )
    )
}
