/*
 * Gson asks the factory about each type it meets. The factory returns the bundle adapter for
 * Bundle and its subclasses, and null for anything else so that Gson tries its other factories.
 * The adapter writes keys in keySet order and recurses into nested bundles both when writing and
 * when reading.
 */
package com.app.adTranquilityPro.app.db

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lets Gson write an android.os.Bundle as a JSON object (key to value) and read it back.
 * Strings, booleans, numbers and nested bundles keep their kind; a whole number reads back as a
 * Long, any other number as a Double. Values of other types are written as their text.
 */
class BundleTypeAdapterFactory : TypeAdapterFactory {

    /**
     * The unchecked cast holds only because the guard just below ensures that T is a Bundle type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        return BundleTypeAdapter() as TypeAdapter<T>
    }

    private class BundleTypeAdapter : TypeAdapter<Bundle>() {

        override fun write(out: JsonWriter, bundle: Bundle?) {
            if (bundle == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            for (key in bundle.keySet()) {
                out.name(key)
                // Bundle.get is deprecated, but the typed getters would need each key's type to be
                // known in advance.
                @Suppress("DEPRECATION")
                when (val value = bundle.get(key)) {
                    null -> out.nullValue()
                    is String -> out.value(value)
                    is Boolean -> out.value(value)
                    is Number -> out.value(value)
                    is Bundle -> write(out, value)
                    else -> out.value(value.toString())
                }
            }
            out.endObject()
        }

        override fun read(reader: JsonReader): Bundle? {
            // A JSON null becomes a null Bundle rather than an empty one.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val bundle = Bundle()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                when (reader.peek()) {
                    JsonToken.NULL -> {
                        reader.nextNull()
                        // A JSON null value keeps its key, stored as a null string.
                        bundle.putString(key, null)
                    }
                    JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                    JsonToken.NUMBER -> {
                        // Reading the number as text keeps its precision. "5" becomes Long 5,
                        // while "5.0" and "1e3" fail toLongOrNull and become Double 5.0 and
                        // 1000.0. A whole number beyond the Long range also falls back to Double.
                        val number = reader.nextString()
                        val whole = number.toLongOrNull()
                        if (whole != null) bundle.putLong(key, whole) else bundle.putDouble(key, number.toDouble())
                    }
                    // A nested object recurses through read and is stored as a nested Bundle.
                    JsonToken.BEGIN_OBJECT -> bundle.putBundle(key, read(reader))
                    else -> bundle.putString(key, reader.nextString())
                }
            }
            reader.endObject()
            return bundle
        }
    }
}
