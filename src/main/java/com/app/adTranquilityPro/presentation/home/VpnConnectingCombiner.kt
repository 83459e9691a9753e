/*
 * Treats the VPN as connecting when it is running and preferences report internet, but the status
 * level is not LEVEL_CONNECTED.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

class VpnConnectingCombiner(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(
        status: VpnStatusInfo,
        isVpnRunning: Boolean,
    ): Boolean {
        val isConnected =
            status.level.equals("LEVEL_CONNECTED", ignoreCase = true)
        val appPrefs = viewModel.appDataRepository.appSharedPreferences
        // The inner term is true whenever isConnected is, so any level other than LEVEL_CONNECTED,
        // with VPN running and internet on, gives true.
        val isConnecting =
            (isConnected && (!appPrefs.getLastVpnStatus() || status.level.equals(
                "LEVEL_CONNECTED",
                ignoreCase = true
            )) || !appPrefs.isInternetConnectedPref() || !isVpnRunning).not()
        return isConnecting
    }
}
