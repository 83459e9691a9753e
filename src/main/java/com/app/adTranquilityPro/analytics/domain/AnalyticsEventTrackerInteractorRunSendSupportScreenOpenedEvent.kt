package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks that the support screen was opened. */
suspend fun AnalyticsEventTrackerInteractor.runSendSupportScreenOpenedEvent() {
    // World time is fetched before the event is built. Email and version are read afterwards,
    // during construction.
    val now = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            name = "support_screen_opened",
            email = AnalyticsEventFactory.settingsInteractor.appSettingsRepo.getEmail(),
            timestamp = now,
            versionName = appMetaProvider.getVersionName(),
            versionCode = appMetaProvider.getVersionCode(),
            extras = null
        )
    )
}
