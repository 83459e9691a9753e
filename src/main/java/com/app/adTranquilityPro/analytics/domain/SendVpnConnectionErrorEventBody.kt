/*
 * Sends vpn_connection_error with the caller's error text and the current attempt's connectionId
 * and serverId. Those ids are read from the shared state that sendVpnConnectingEventBody sets, so
 * if no attempt has set them, the event carries whatever they currently hold.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

internal suspend fun AnalyticsEventTrackerInteractor.sendVpnConnectionErrorEventBody(
    error: String,
) {
    val currentTimeMillis = getWorldTimeMillisUseCase()
    val email = AnalyticsEventFactory.repository.getEmail()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "vpn_connection_error",
            email,
            currentTimeMillis,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            bundleOf(
                "error" to error,
                "connectionId" to AnalyticsEventFactory.prefix,
                "serverId" to AnalyticsEventFactory.repository.appSharedPreferences.getServerId()
            )
        )
    )
}
