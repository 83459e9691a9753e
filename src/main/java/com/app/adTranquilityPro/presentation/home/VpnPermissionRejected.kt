/*
 * Clears the stored VPN status, the combined flag and the VPN-on flag.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.vpnPermissionRejected() {
    appDataRepository.setLastVpnStatus(false)
    appDataRepository.setBothVpnAndBlockerEnabled(false)
    appDataRepository.setVpnOn(false)
}
