package com.app.adTranquilityPro.analytics.gateway

import androidx.work.impl.utils.WorkUtilsCallable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

class DeleteEventsSupplier(
    private val gateway: BackendAnalyticsEventTrackerGateway,
    private val events: List<*>
) : Supplier<Completable> {
    override fun get(): Completable {
        // fromCallable defers the work. Each get() builds a fresh chain, and nothing runs until
        // the returned Completable is subscribed.
        return Single.fromCallable(WorkUtilsCallable(1, events))
            .flatMapCompletable(
                DeleteEventsMapper(gateway)
            )
    }
}
