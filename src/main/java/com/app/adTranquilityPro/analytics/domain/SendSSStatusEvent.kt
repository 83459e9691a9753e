/*
 * Reports a boolean toggle as one of two events, ss_enabled or ss_disabled. Each event carries the
 * tracker's time value, the app's version name and code, and the repository email, and is sent
 * through dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSSStatusEvent(isEnabled: Boolean) {
    // The time is read once, before the branch, so both outcomes take their timestamp at the same
    // point, ahead of the metadata reads.
    val timestamp = getWorldTimeMillisUseCase()
    if (isEnabled) {
        val versionName = appMetadataProvider.getVersionName()
        val versionCode = appMetadataProvider.getVersionCode()
        dispatchEvent(
            DefaultAnalyticsEvent(
                "ss_enabled",
                AnalyticsEventFactory.repository.getEmail(),
                timestamp,
                versionName,
                versionCode,
                null
            )
        )
    } else {
        val versionName = appMetadataProvider.getVersionName()
        val versionCode = appMetadataProvider.getVersionCode()
        dispatchEvent(
            DefaultAnalyticsEvent(
                "ss_disabled",
                AnalyticsEventFactory.repository.getEmail(),
                timestamp,
                versionName,
                versionCode,
                null
            )
        )
    }
}
