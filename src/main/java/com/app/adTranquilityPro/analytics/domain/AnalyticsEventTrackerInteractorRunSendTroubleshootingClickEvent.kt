package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks a click on troubleshooting. */
suspend fun AnalyticsEventTrackerInteractor.runSendTroubleshootingClickEvent() {
    // Time is taken once before the event is built. The click carries no extras.
    val now = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "troubleshooting",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
