/*
 * Dispatches a settings_screen_opened event built from the tracker's time value, the app's version
 * name and code, and the repository email, with its last field left null.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSettingsScreenOpenedEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "settings_screen_opened",
            AnalyticsEventFactory.repository.getEmail(),
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
