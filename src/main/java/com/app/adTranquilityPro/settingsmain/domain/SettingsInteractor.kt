/*
 * Exposes the VPN and push blocker switch flows from the settings preferences, sets them through
 * suspend setters, and has non-suspending disable calls that edit the preferences directly.
 */
package com.app.adTranquilityPro.settingsmain.domain

import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences

class SettingsInteractor(
    val preferences: SettingsPreferences
) {

    val vpnFlow = preferences.vpnFlow
    val pushBlockerFlow = preferences.notificationBlockerFlow

    suspend fun setPushBlockerEnabled(isEnabled: Boolean) {
        preferences.setIsNotificationBlockerEnabled(isEnabled)
    }

    suspend fun setVpnEnabled(isEnabled: Boolean) {
        preferences.setIsVpnEnabled(isEnabled)
    }

    /**
     * Writes only while the switch is on, so calling it again once it is off changes nothing.
     */
    fun disablePushBlocker() {
        if (preferences.isPushBlockerEnabled()) {
            preferences.editorAction {
                putBoolean("key_push_blocker_enabled", false)
            }
        }
    }

    fun disableVpn() {
        if (preferences.isVpnEnabled()) {
            preferences.editorAction {
                putBoolean("key_vpn_enabled", false)
            }
        }
    }
}
