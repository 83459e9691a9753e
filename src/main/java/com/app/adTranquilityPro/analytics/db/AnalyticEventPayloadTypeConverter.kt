/*
 * Turns the optional Bundle payload of an analytics event into a JSON string and back for Room,
 * using a Gson instance that handles Bundles through BundleTypeAdapterFactory.
 */
package com.app.adTranquilityPro.analytics.db

import android.os.Bundle
import androidx.room.TypeConverter
import com.app.adTranquilityPro.app.db.BundleTypeAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class AnalyticEventPayloadTypeConverter {
    private val gson = GsonBuilder().registerTypeAdapterFactory(BundleTypeAdapterFactory()).create()
    private val type = object : TypeToken<Bundle>() {}.type

    // A missing payload is stored as an empty string
    @TypeConverter
    fun fromBundle(bundle: Bundle?): String = bundle?.let { gson.toJson(it, type) } ?: ""

    @TypeConverter
    fun toBundle(json: String): Bundle? = if (json.isEmpty()) {
        null
    } else {
        gson.fromJson<Bundle>(json, type)
    }
}
