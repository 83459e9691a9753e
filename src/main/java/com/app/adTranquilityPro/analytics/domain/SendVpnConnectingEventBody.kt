/*
 * Starts a connection attempt by making a new connectionId in AnalyticsEventFactory.prefix and
 * storing serverId in the repository, then sends vpn_connecting with both. The connected, error,
 * stats and disconnected events later read the same shared values, so each of them carries this
 * attempt's ids.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf
import java.util.UUID

internal suspend fun AnalyticsEventTrackerInteractor.sendVpnConnectingEventBody(
    serverId: String,
) {
    val currentTimeMillis = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    // Each connection attempt gets a fresh id
    AnalyticsEventFactory.prefix = UUID.randomUUID().toString()
    // The event below reads serverId back from appSharedPreferences, so this store has to happen
    // before dispatchEvent.
    AnalyticsEventFactory.repository.setServerId(serverId)
    val email = AnalyticsEventFactory.repository.getEmail()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "vpn_connecting",
            email,
            currentTimeMillis,
            versionName,
            versionCode,
            bundleOf(
                "connectionId" to AnalyticsEventFactory.prefix,
                "serverId" to AnalyticsEventFactory.repository.appSharedPreferences.getServerId()
            )
        )
    )
}
