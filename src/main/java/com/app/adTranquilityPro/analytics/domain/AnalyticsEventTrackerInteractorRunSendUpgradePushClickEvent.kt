package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks a click on the upgrade push; a missing e-mail falls back to the stored one. */
suspend fun AnalyticsEventTrackerInteractor.runSendUpgradePushClickEvent(email: String?) {
    val now = getWorldTimeMillisUseCase()
    // A null or empty argument falls back to the stored email, so "" sends the stored value. A
    // blank " " is not empty and is kept.
    val effectiveEmail = email?.takeIf { it.isNotEmpty() } ?: settingsInteractor.appSettingsRepo.getEmail()
    dispatchEvent(
        DefaultAnalyticsEvent(
            name = "upgrade_monthly_1499_push_clicked",
            email = effectiveEmail,
            timestamp = now,
            versionName = appMetaProvider.getVersionName(),
            versionCode = appMetaProvider.getVersionCode(),
            extras = null
        )
    )
}
