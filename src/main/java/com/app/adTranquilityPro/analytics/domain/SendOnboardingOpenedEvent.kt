/*
 * Sends a Video_tutorial_screen_accessed analytics event carrying email, world-clock timestamp and
 * app version name and code, with no extra parameters.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendOnboardingOpenedEvent() {
    // The time is fetched before building the event, so the suspension happens first.
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    dispatchEvent(
        DefaultAnalyticsEvent(
            "Video_tutorial_screen_accessed",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            null
        )
    )

}
