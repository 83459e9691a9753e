/*
 * Sends the subscribe_now event, identified by the repository email or, when that email is blank,
 * by the installation id read from shared preferences.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSubscribeNowClickEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    val primaryId = AnalyticsEventFactory.repository.getEmail()
    // Use the fallback id when the primary one is blank
    val eventId = if (primaryId.isBlank()) {
        // isBlank also counts an email made only of whitespace as missing, so a value such as "  "
        // falls back to the installation id as well.
        AnalyticsEventFactory.repository.appSharedPreferences.getInstallationId()
    } else {
        primaryId
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
            "subscribe_now",
            eventId,
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
