/*
 * Room DAO for vpn_stats: inserts one row, deletes all rows, or reads all rows once with no ORDER
 * BY.
 */
package com.app.adTranquilityPro.vpn.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface VpnStatsDao {

    @Insert
    fun insertStats(statsEntity: VpnStatsEntity): Completable

    @Query("DELETE FROM vpn_stats")
    fun clear(): Completable

    @Query("SELECT * FROM vpn_stats")
    fun getAllStats(): Single<List<VpnStatsEntity>>
}
