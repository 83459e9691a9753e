/*
 * Emits the submit event: it reads the tracker's time value, then the version name and code, and
 * dispatches them together with the repository email.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSubmitClickEvent() {
    val timestamp = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "submit",
            AnalyticsEventFactory.repository.getEmail(),
            timestamp,
            versionName,
            versionCode,
            null
        )
    )
}
