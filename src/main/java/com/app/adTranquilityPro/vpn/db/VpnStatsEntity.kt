/*
 * Room row of vpn_stats; the default id 0 lets SQLite assign the key on insert.
 */
package com.app.adTranquilityPro.vpn.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vpn_stats")
data class VpnStatsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val inBytes: Long,
    val outBytes: Long,
    val connectedTimestamp: Long
)
