package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks a click on the upgrade push; a missing e-mail falls back to the stored one. */
suspend fun AnalyticsEventTrackerInteractor.runSendUpgradePushClickEvent(email: String?) {
    val now = getWorldTimeMillisUseCase()
    // A null or empty argument falls back to the stored email, so "" sends the stored value. A
    // blank " " is not empty and is kept.
    val effectiveEmail = email?.takeIf { it.isNotEmpty() } ?: AnalyticsEventFactory.repository.getEmail()
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "upgrade_monthly_1499_push_clicked",
            userEmail = effectiveEmail,
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
