/*
 * Adds each reported duration to a running connected-time total kept in preferences under
 * vpn_connected_time, then sends vpn_usage_stats. The event carries the byte counters, the
 * duration and the current attempt's connectionId and serverId.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf
import com.app.adTranquilityPro.app.db.LongPreferenceAction
import com.app.adTranquilityPro.app.extensions.editPreferences
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor

internal suspend fun AnalyticsEventTrackerInteractor.sendVpnStatsEventBody(
    duration: Double,
    bytesNow: VpnStatsInteractor.BytesNow,
) {
    val currentTimeMillis = getWorldTimeMillisUseCase()
    // A missing key reads as 0, so the first report starts the total from zero.
    val connectedTime = AnalyticsEventFactory.repository.appSharedPreferences.preferences.getLong("vpn_connected_time", 0L)
    // toLong() truncates toward zero and drops the fraction on every call, so a stored total of
    // 100 with a duration of 12.9 becomes 112.
    val connectedTimeNew = connectedTime + duration.toLong()
    val appSharedPreferences = AnalyticsEventFactory.repository.appSharedPreferences
    // Store the accumulated connected time only when it changed
    if (connectedTimeNew != appSharedPreferences.preferences.getLong("vpn_connected_time", 0L)) {
        appSharedPreferences.preferences.editPreferences { LongPreferenceAction(connectedTimeNew, 4)(this) }
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
            "vpn_usage_stats",
            AnalyticsEventFactory.repository.getEmail(),
            currentTimeMillis,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            bundleOf(
                "inBytes" to bytesNow.inBytesNow,
                "outBytes" to bytesNow.outBytesNow,
                "connectionTime" to bytesNow.connectedTimeNow,
                "duration" to duration,
                "connectionId" to AnalyticsEventFactory.prefix,
                "serverId" to AnalyticsEventFactory.repository.appSharedPreferences.getServerId(),
            )
        )
    )
}
