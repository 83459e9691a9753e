/*
 * Sends a permissions_screen_accessed analytics event carrying email, world-clock timestamp and
 * app version name and code, with no parameter bundle.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendPermissionScreenOpenedEvent() {
    // The timestamp comes from the world-time use case, not the device clock.
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    dispatchEvent(
        DefaultAnalyticsEvent(
            "permissions_screen_accessed",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            null
        )
    )

}
