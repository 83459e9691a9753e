/*
 * Disconnects the VPN by delegating to the view model's disconnectVpn.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.disconnectVpnAction() {
    disconnectVpn()
}
