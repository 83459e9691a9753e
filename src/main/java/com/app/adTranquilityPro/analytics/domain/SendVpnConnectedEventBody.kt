/*
 * Reports vpn_connected using the connectionId in AnalyticsEventFactory.prefix and the serverId
 * stored by sendVpnConnectingEventBody, so that call must run first for both events to carry the
 * same ids.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

internal suspend fun AnalyticsEventTrackerInteractor.sendVpnConnectedEventBody() {
    val currentTimeMillis = getWorldTimeMillisUseCase()

    val connectionId = AnalyticsEventFactory.prefix
    val serverId = AnalyticsEventFactory.repository.appSharedPreferences.getServerId()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "vpn_connected",
            AnalyticsEventFactory.repository.getEmail(),
            currentTimeMillis,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            bundleOf(
                "connectionId" to connectionId,
                "serverId" to serverId
            )
        )
    )
    // Marks the session start with the device clock, not world time, and only after the event has
    // been dispatched.
    startTimeMillis = System.currentTimeMillis()
}
