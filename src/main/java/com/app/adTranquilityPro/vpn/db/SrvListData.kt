/*
 * Record pairing a SrvListItem with a timestamp; VpnConfigPreferences builds the Gson list type
 * for it.
 */
package com.app.adTranquilityPro.vpn.db

import com.app.adTranquilityPro.vpn.domain.model.SrvListItem

data class SrvListData(
    val timeStamp: Long,
    val configInfo: SrvListItem
)
