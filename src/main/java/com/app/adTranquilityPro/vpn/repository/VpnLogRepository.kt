package com.app.adTranquilityPro.vpn.repository

import com.app.adTranquilityPro.vpn.db.VpnLogDao
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.model.VpnLogItem

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

import io.reactivex.rxjava3.core.Flowable

class VpnLogRepository(
    private val dao: VpnLogDao,
    private val converter: VpnLogConverter
) {

    /**
     * Bridges the DAO's RxJava 2 stream to RxJava 3; every emitted list is converted again in
     * full.
     */
    fun listenToLogChanges(): Flowable<List<VpnLogItem>> =
        RxJavaBridge.toV3Flowable(dao.getAllLogs())
            .map { list -> converter.toLogItems(list) }
}
