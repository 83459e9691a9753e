/*
 * Record pairing a VpnConfigInfo with a timestamp; VpnConfigPreferences decodes lists of these
 * from JSON.
 */
package com.app.adTranquilityPro.vpn.db

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

data class ConfigData(
    val timeStamp: Long,
    val configInfo: VpnConfigInfo
)
