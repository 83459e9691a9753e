/*
 * Cycles through the stored VPN configs. getCurrentConfigInfo reloads them on each call and picks
 * one by a wrapping index, which incrementIndex advances.
 */
package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

class CurrentVpnConfigHolder internal constructor(
    internal val preferences: VpnConfigPreferences
) {
    var currentIndex = 0

    fun getCurrentConfigInfo(): VpnConfigInfo {
        val configs = preferences.loadConfigs()
        // With 3 configs and index 4 this picks config 1. An empty list throws
        // ArithmeticException.
        val nextIndex = currentIndex % configs.size
        return configs[nextIndex].configInfo
    }

    fun incrementIndex() {
        currentIndex++
    }
}
