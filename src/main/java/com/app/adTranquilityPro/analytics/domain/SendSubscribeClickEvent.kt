/*
 * Emits the subscribe event through dispatchEvent, stamped with the tracker's time value, the
 * app's version name and code, and the email returned by the repository.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSubscribeClickEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "subscribe",
            AnalyticsEventFactory.repository.getEmail(),
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
