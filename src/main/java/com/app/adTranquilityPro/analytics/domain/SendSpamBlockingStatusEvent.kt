/*
 * Turns a boolean into either ss_permissions_enabled or ss_permissions_disabled and dispatches it
 * as a DefaultAnalyticsEvent. The event carries the tracker's time value, the app's version name
 * and code, and the repository email.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendSpamBlockingStatusEvent(isEnabled: Boolean) {
    val timestamp = getWorldTimeMillisUseCase()
    // A true argument picks the enabled event and false picks the disabled one; the two branches
    // differ only in the event name.
    if (isEnabled) {
        val versionName = appMetadataProvider.getVersionName()
        val versionCode = appMetadataProvider.getVersionCode()
        dispatchEvent(
            DefaultAnalyticsEvent(
                "ss_permissions_enabled",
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
                "ss_permissions_disabled",
                AnalyticsEventFactory.repository.getEmail(),
                timestamp,
                versionName,
                versionCode,
                null
            )
        )
    }
}
