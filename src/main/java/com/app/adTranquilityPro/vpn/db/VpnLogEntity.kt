/*
 * Room row of vpn_log; passing id 0 lets SQLite generate the key.
 */
package com.app.adTranquilityPro.vpn.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vpn_log")
data class VpnLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val message: String,
    val systemTimeMillis: Long
)
