/*
 * Defines one row of the analytics_event table, with a string id as key, the event time, the event
 * name and an optional Bundle payload.
 */
package com.app.adTranquilityPro.analytics.db

import android.os.Bundle
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = AnalyticsEventEntity.TABLE_NAME)
data class AnalyticsEventEntity(
    @PrimaryKey var id: String = "",

    val eventTime: Long,

    val eventName: String,

    val eventPayload: Bundle? = null,

    ) {
    companion object {
        const val TABLE_NAME = "analytics_event"
    }
}
