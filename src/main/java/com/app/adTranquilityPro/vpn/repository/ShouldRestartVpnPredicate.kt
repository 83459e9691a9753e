/*
 * Returns true only when the reason exactly equals "NOPROCESS" and the push-blocker, VPN-on and
 * CTA-button flags all read true.
 */
package com.app.adTranquilityPro.vpn.repository

import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor

import kotlinx.coroutines.flow.first

class ShouldRestartVpnPredicate(
    private val settingsInteractor: SettingsInteractor,
    private val appDataRepository: AppDataRepository
) {

    /**
     * The checks run in order and stop at the first false, so a different reason returns without
     * reading any flow. Each flow is read once, through first().
     */
    suspend fun shouldRestart(reason: String): Boolean {
        if (reason != "NOPROCESS") return false
        if (!settingsInteractor.pushBlockerFlow.first()) return false
        if (!appDataRepository.vpnOnFlow.first()) return false
        if (!appDataRepository.ctaButtonEnabledFlow.first()) return false
        return true
    }

    companion object
}
