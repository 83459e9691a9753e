/*
 * Room DAO for vpn_log: inserts one row as a deferred Completable and streams every row ordered by
 * ascending systemTimeMillis.
 */
package com.app.adTranquilityPro.vpn.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface VpnLogDao {

    @Insert
    fun insertLog(statsEntity: VpnLogEntity): Completable

    @Query("SELECT * FROM vpn_log ORDER BY systemTimeMillis ASC")
    fun getAllLogs(): Flowable<List<VpnLogEntity>>
}
