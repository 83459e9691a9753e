package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks that the support screen was opened. */
suspend fun AnalyticsEventTrackerInteractor.runSendSupportScreenOpenedEvent() {
    // World time is fetched before the event is built. Email and version are read afterwards,
    // during construction.
    val now = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "support_screen_opened",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
