package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.vpn.db.VpnLogEntity
import com.app.adTranquilityPro.vpn.domain.model.VpnLogItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Maps vpn_log rows to the items the log screen shows, the time as "yyyy-MM-dd HH:mm:ss".
 */
class VpnLogConverter {
    internal fun toLogItems(entities: List<VpnLogEntity>): List<VpnLogItem> {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return entities.map { VpnLogItem(it.id, it.message, format.format(Date(it.systemTimeMillis))) }
    }
}
