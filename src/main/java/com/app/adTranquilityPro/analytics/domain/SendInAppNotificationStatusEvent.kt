/*
 * Reports the user's in-app notification choice as one of two analytics events. Both events carry
 * the same email, world-clock timestamp and app version fields, and only the event name differs.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendInAppNotificationStatusEvent(isAllowed: Boolean) {
    // The time is read once before branching, so either event gets the same timestamp source.
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    // Neither branch passes a parameter bundle: the last argument is null.
    if (isAllowed) {
        dispatchEvent(
            DefaultAnalyticsEvent(
                "inapp_notifications_allowed",
                AnalyticsEventFactory.repository.getEmail(),
                worldTime,
                appMetadataProvider.getVersionName(),
                appMetadataProvider.getVersionCode(),
                null
            )
        )
    } else {
        dispatchEvent(
            DefaultAnalyticsEvent(
                "inapp_notifications_rejected",
                AnalyticsEventFactory.repository.getEmail(),
                worldTime,
                appMetadataProvider.getVersionName(),
                appMetadataProvider.getVersionCode(),
                null
            )
        )
    }

}
