/*
 * Records the spam_shield_screen_opened event by building a DefaultAnalyticsEvent from the
 * tracker's time value, the app's version name and code, and the repository email, then
 * dispatching it.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSSScreenOpenedEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "spam_shield_screen_opened",
            AnalyticsEventFactory.repository.getEmail(),
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
