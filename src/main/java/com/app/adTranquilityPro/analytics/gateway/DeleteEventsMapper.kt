/*
 * Maps a batch of stored event ids to the Completable that deletes them through the gateway's DAO,
 * so it can sit in an RxJava 3 chain that needs a Function returning a CompletableSource.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.app.extensions.toV3Completable2
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Deletes the stored events with the given ids.
 */
class DeleteEventsMapper(
    private val gateway: BackendAnalyticsEventTrackerGateway
) : Function<List<String>, CompletableSource> {
    /**
     * toV3Completable2 turns the DAO call's result into the RxJava 3 source this Function must
     * return.
     */
    override fun apply(ids: List<String>): CompletableSource = gateway.dao.deleteEvents(ids).toV3Completable2()
}
