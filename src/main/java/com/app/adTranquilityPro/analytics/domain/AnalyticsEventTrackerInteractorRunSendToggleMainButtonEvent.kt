/*
 * Picks one of two main-button events from the toggle direction and passes it to the interactor's
 * dispatchEvent; only the key and the payload's "enabled" flag differ between them.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

/** Stamps the event with world time and tracks the main button toggle with the current protection states. */
suspend fun AnalyticsEventTrackerInteractor.runSendToggleMainButtonEvent(enabled: Boolean) {
    // Read once before the branch, so whichever event is built gets the same single world-time
    // fetch.
    val now = getWorldTimeMillisUseCase()
    // Example: enabled = true gives "main_CTA_enabled" with enabled=true; false gives
    // "main_CTA_disabled" with enabled=false, while vpnEnabled and pushBlockerEnabled come from
    // settings, not from the argument.
    val event: DefaultAnalyticsEvent = if (enabled) {
        DefaultAnalyticsEvent(
            eventKey = "main_CTA_enabled",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = bundleOf(
                "enabled" to true,
                "vpnEnabled" to AnalyticsEventFactory.settingsPreferences.isVpnEnabled(),
                "pushBlockerEnabled" to AnalyticsEventFactory.settingsPreferences.isPushBlockerEnabled()
            )
        )
    } else {
        DefaultAnalyticsEvent(
            eventKey = "main_CTA_disabled",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = bundleOf(
                "enabled" to false,
                "vpnEnabled" to AnalyticsEventFactory.settingsPreferences.isVpnEnabled(),
                "pushBlockerEnabled" to AnalyticsEventFactory.settingsPreferences.isPushBlockerEnabled()
            )
        )
    }
    // The single call after the branch sends exactly one event per invocation.
    dispatchEvent(event)
}
