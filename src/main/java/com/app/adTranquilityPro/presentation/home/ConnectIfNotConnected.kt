/*
 * Reads the latest VPN status once and starts a connection only when its level is
 * LEVEL_NOTCONNECTED, compared ignoring case.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.first

internal suspend fun HomeViewModel.connectIfNotConnected() {
    val currentStatus = vpnStatusFlow.first()
    if (currentStatus.level.equals("LEVEL_NOTCONNECTED", ignoreCase = true)) {
        connectVpn()
    }
}
