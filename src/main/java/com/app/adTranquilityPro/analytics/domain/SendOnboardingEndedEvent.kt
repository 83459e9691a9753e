/*
 * Sends a Home_screen_accessed analytics event and then starts sendAppOpenedEvent. The first event
 * is always dispatched before the second is launched.
 */
package com.app.adTranquilityPro.analytics.domain

import kotlinx.coroutines.launch

internal suspend fun AnalyticsEventTrackerInteractor.sendOnboardingEndedEvent() {
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    dispatchEvent(
        DefaultAnalyticsEvent(
            "Home_screen_accessed",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            null
        )
    )

    // launch does not wait, so this function returns while sendAppOpenedEvent still runs in the
    // interactor's coroutineScope.
    coroutineScope.launch {
        sendAppOpenedEvent()
    }
}
