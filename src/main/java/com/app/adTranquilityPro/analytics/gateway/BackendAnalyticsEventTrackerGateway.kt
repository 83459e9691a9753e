/*
 * Queues analytics events in a local DAO and uploads them to the backend API whenever the device
 * is connected. trackEvent writes each event as an entity. The pipeline built in init combines the
 * connection flag with the DAO's event stream, sends each non-empty batch as JSON, and then
 * deletes that batch whether the upload succeeded or finally failed. Subscriptions, inserts and
 * deletions are placed on one private single-thread scheduler, so they do not overlap.
 */
package com.app.adTranquilityPro.analytics.gateway

import com.app.adTranquilityPro.analytics.api.AnalyticsApi
import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao
import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventConverter
import com.app.adTranquilityPro.analytics.domain.DefaultAnalyticsEvent
import com.app.adTranquilityPro.app.extensions.toV3Completable2
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.BackpressureStrategy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.Flowables
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

class BackendAnalyticsEventTrackerGateway(
    networkGateway: NetworkGateway,
    internal val dao: AnalyticsEventDao,
    private val converter: AnalyticsEventConverter,
    private val api: AnalyticsApi
) : AnalyticsEventTrackerGateway {

    /**
     * A single worker thread, so batches, retries and deletions are handled one after another in
     * the order they arrive.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    /**
     * Only the id of a list's first event is compared, so an emission with the same head is
     * skipped. For example, after [a] is sent, a reconnect or an insert giving [a, b] sends
     * nothing, and the next list headed by b is sent. concatMapCompletable uploads one batch at a
     * time, and onErrorComplete keeps a failed batch from ending the whole subscription.
     */
    init {
        // While connected, the stored events are sent and then deleted
        Flowables.combineLatest(
            RxJavaBridge.toV3Flowable(
                networkGateway.connectionSubject.hide().toFlowable(BackpressureStrategy.LATEST)
            )
                .subscribeOn(scheduler)
                .observeOn(scheduler),
            RxJavaBridge.toV3Flowable(dao.listenToEventsChanges())
                .subscribeOn(scheduler)
                .observeOn(scheduler),
        ) { isConnected, events -> events to isConnected }
            .observeOn(scheduler)
            .filter { it.second }
            .map { it.first }
            .filter { events -> events.isNotEmpty() }
            .distinctUntilChanged { previous, new -> previous.firstOrNull()?.id == new.firstOrNull()?.id }
            .subscribeOn(scheduler)
            .concatMapCompletable { events ->
                api.sendAnalytics(events.map {
                    // Each entity becomes a JSON object through the converter's extension, and the
                    // whole list goes in a single request.
                    with(converter) { it.toJsonObject() }
                })
                     .retryWhen { error ->
                         // Retries after 5 seconds, up to 99 times
                         Flowable.zip(
                             error ,
                             Flowable.range(1, 100),
                             { throwable, retry ->
                                 if (retry < 100)
                                     // Each of the first 99 errors is paired with a retry number
                                     // below 100 and resubscribes after a 5-second wait. The 100th
                                     // error passes through, so one batch can hold the queue for
                                     // about 99 × 5 = 495 seconds plus request time.
                                     Flowable.timer(
                                         5,
                                         TimeUnit.SECONDS
                                     )
                                 else
                                     Flowable.error<Long>(throwable)
                             }).flatMap { it }
                    }
                    .doOnError {
                        // Events that could not be sent are dropped
                        Completable.defer(DeleteEventsSupplier(this, events))
                            .subscribe(NoOpAction(), Timber::e)
                    }
                    .observeOn(scheduler)
                    .andThen(Completable.defer(DeleteEventsSupplier(this, events)))
                    .onErrorComplete()
            }.subscribe(NoOpAction(), Timber::e)
    }

    /**
     * Only stores the event; uploading happens solely through the pipeline in init. Errors from
     * the insert are only logged.
     */
    override fun trackEvent(event: DefaultAnalyticsEvent) {
        with(converter) {
            // The id is a random UUID, and the timestamp is the current time in epoch
            // milliseconds.
            AnalyticsEventEntity(
                UUID.randomUUID().toString(),
                Date().time,
                event.eventKey,
                event.eventPayload
            )
        }.let { event -> dao.addEvent(event).toV3Completable2().subscribeOn(scheduler) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpAction(), Timber::e)
    }
}
