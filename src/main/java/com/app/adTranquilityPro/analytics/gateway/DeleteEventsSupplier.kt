/*
 * Builds a Completable for a list of stored analytics events: it reads each event's id and passes
 * the id list to DeleteEventsMapper along with the backend gateway.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

class DeleteEventsSupplier(
    private val gateway: BackendAnalyticsEventTrackerGateway,
    private val events: List<*>
) : Supplier<Completable> {
    override fun get(): Completable {
        // The ids are read only on subscription, and a failed cast from a non-AnalyticsEventEntity
        // element ends the Completable with an error instead of throwing from get.
        return Single.fromCallable { events.map { (it as AnalyticsEventEntity).id } }
            .flatMapCompletable(
                DeleteEventsMapper(gateway)
            )
    }
}
