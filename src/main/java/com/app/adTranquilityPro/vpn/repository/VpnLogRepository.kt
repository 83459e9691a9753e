/*
 * Reads and writes VPN log entries through VpnLogDao. It bridges the DAO's RxJava 2 types to
 * RxJava 3 and converts stored entities to VpnLogItem on read.
 */
package com.app.adTranquilityPro.vpn.repository

import com.app.adTranquilityPro.vpn.db.VpnLogDao
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.model.VpnLogItem

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

import com.app.adTranquilityPro.app.extensions.toV3Completable2
import com.app.adTranquilityPro.vpn.db.VpnLogEntity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class VpnLogRepository internal constructor(
    private val dao: VpnLogDao,
    private val converter: VpnLogConverter
) {

    /**
     * Each emission of getAllLogs is converted in full, so subscribers receive the whole log list
     * every time.
     */
    fun listenToLogChanges(): Flowable<List<VpnLogItem>> =
        RxJavaBridge.toV3Flowable(dao.getAllLogs())
            .map { list -> converter.toLogItems(list) }

    /**
     * The entity takes the message before the timestamp, which is the reverse of this method's
     * parameter order.
     */
    fun insert(timestamp: Long, message: String): Completable =
        dao.insertLog(VpnLogEntity(0, message, timestamp)).toV3Completable2()
}
