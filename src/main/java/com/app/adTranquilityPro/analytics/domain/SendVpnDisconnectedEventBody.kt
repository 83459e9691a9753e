/*
 * Sends vpn_disconnected with the byte counters and connected time from bytesNow, the caller's
 * duration, and the current attempt's connectionId and serverId. Every value is read into a local
 * before dispatchEvent is called.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor

/**
 * VpnDisconnectedConsumer takes bytesNow before it zeroes lastInBytes and lastOutBytes.
 */
internal suspend fun AnalyticsEventTrackerInteractor.sendVpnDisconnectedEventBody(
    duration: Double,
    bytesNow: VpnStatsInteractor.BytesNow,
) {
    val currentTimeMillis = getWorldTimeMillisUseCase()
    val versionName = appMetadataProvider.getVersionName()
    val versionCode = appMetadataProvider.getVersionCode()
    val email = AnalyticsEventFactory.repository.getEmail()
    val connectionId = AnalyticsEventFactory.prefix
    val serverId = AnalyticsEventFactory.repository.appSharedPreferences.getServerId()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "vpn_disconnected",
            email,
            currentTimeMillis,
            versionName,
            versionCode,
            bundleOf(
                "inBytes" to bytesNow.inBytesNow,
                "outBytes" to bytesNow.outBytesNow,
                "connectionTime" to bytesNow.connectedTimeNow,
                "connectionId" to connectionId,
                "serverId" to serverId,
                "duration" to duration
            )
        )
    )
}
