/*
 * Converts stored analytics entities into Gson objects: the entity's id, time and name become
 * top-level properties, and its Bundle payload is walked recursively into a nested object.
 */
package com.app.adTranquilityPro.analytics.domain

import android.os.Bundle
import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Turns stored events into the JSON objects the analytics endpoint takes.
 */
class AnalyticsEventConverter {

    /** id, eventTime, eventName and the payload's entries as eventPayload. */
    fun AnalyticsEventEntity.toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("eventTime", eventTime)
        addProperty("eventName", eventName)
        // A null payload becomes an empty object, so the eventPayload key is present in every
        // result.
        add("eventPayload", eventPayload?.toJsonObject() ?: JsonObject())
    }

    private fun Bundle.toJsonObject(): JsonObject {
        val bundle = this
        return JsonObject().apply {
            // Keys are sorted, so the JSON property order stays the same however the Bundle orders
            // its entries.
            bundle.keySet().sorted().forEach { key -> add(key, toJson(@Suppress("DEPRECATION") bundle.get(key))) }
        }
    }

    /**
     * Nested Bundles recurse, booleans and numbers stay typed, and strings, arrays or any other
     * value fall back to their toString text.
     */
    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Bundle -> value.toJsonObject()
        else -> JsonPrimitive(value.toString())
    }
}
