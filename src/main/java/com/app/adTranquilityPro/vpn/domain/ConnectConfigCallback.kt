package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

/**
 * Connects with the current config once the configs are at hand. The user's path (background =
 * false) opens the VPN launch screen first; the background path starts the profile directly.
 */
class ConnectConfigCallback(
    private val background: Boolean,
    private val interactor: VpnInteractor,
) : (List<VpnConfigInfo>) -> Unit {

    override fun invoke(configs: List<VpnConfigInfo>) {
        val config = interactor.configHolder.getCurrentConfigInfo()
        if (background) {
            interactor.gateway.connectWithRetry(config)
        } else {
            interactor.gateway.connect(config)
        }
    }
}
