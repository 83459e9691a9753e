/*
 * Declares the Room operations on the analytics_event table, each returned as an Rx Completable or
 * Flowable: inserts that replace rows on an id clash, deletion by a list of ids, and a stream of
 * the oldest event.
 */
package com.app.adTranquilityPro.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface AnalyticsEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEvent(event: AnalyticsEventEntity): Completable

    /**
     * With LIMIT 1, each emitted list holds at most one event, the one with the smallest
     * eventTime.
     */
    @Query("SELECT * FROM analytics_event ORDER BY eventTime ASC LIMIT 1")
    fun listenToEventsChanges(): Flowable<List<AnalyticsEventEntity>>

    @Query("DELETE FROM analytics_event WHERE id in (:eventIds)")
    fun deleteEvents(eventIds: List<String>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEventList(event: List<AnalyticsEventEntity>): Completable
}
