/*
 * Whether the VPN and push blocker settings are on; both default off.
 */
package com.app.adTranquilityPro.settingsmain.domain.data

data class FeaturesState(
    val isVpnSettingEnabled: Boolean = false,
    val isPushBlockerSettingEnabled: Boolean = false,
)
