/*
 * Sends the send_message event through dispatchEvent, carrying the tracker's current time value,
 * the app's version name and code, and the email held by the repository.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSendMessageClickEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "send_message",
            AnalyticsEventFactory.repository.getEmail(),
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
