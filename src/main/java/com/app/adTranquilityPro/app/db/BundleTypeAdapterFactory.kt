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
 * Writes a Bundle as a JSON object of its keys and values and reads it back. Whole numbers come
 * back as Long, other numbers as Double, nested objects as Bundles.
 */
class BundleTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        return object : TypeAdapter<Bundle>() {
            override fun write(out: JsonWriter, value: Bundle?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                out.beginObject()
                for (key in value.keySet()) {
                    out.name(key)
                    @Suppress("DEPRECATION")
                    when (val item = value.get(key)) {
                        null -> out.nullValue()
                        is Bundle -> write(out, item)
                        else -> gson.toJson(item, item.javaClass, out)
                    }
                }
                out.endObject()
            }

            override fun read(reader: JsonReader): Bundle? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                val bundle = Bundle()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull().also { bundle.putString(key, null) }
                        JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                        JsonToken.NUMBER -> {
                            val number = reader.nextString()
                            val whole = number.toLongOrNull()
                            if (whole != null) bundle.putLong(key, whole) else bundle.putDouble(key, number.toDouble())
                        }
                        JsonToken.BEGIN_OBJECT -> bundle.putBundle(key, read(reader))
                        JsonToken.STRING -> bundle.putString(key, reader.nextString())
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return bundle
            }
        } as TypeAdapter<T>
    }
}
