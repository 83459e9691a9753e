/*
 * Gson adapter that writes each object with an added "type" field holding its runtime class name,
 * and reads it back by turning that field into a SubscriptionStatus class before handing the JSON
 * to the context. Reading depends on the "type" field that serialize writes.
 */
package com.app.adTranquilityPro.app.di

import android.os.Build
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ThingSerializer<T> : JsonSerializer<T>, JsonDeserializer<T> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): T {
        // Throws if the element is not an object or has no "type" field.
        val typeName = json.asJsonObject.get("type").asString
        val kClass = SubscriptionStatus.Unknown.getStatusClass(typeName!!)

        // Older platforms resolve the concrete class through its Kotlin class instead of by name
        val type = when {
            // Above API 29 the class is loaded from the stored name; otherwise the class from
            // getStatusClass is used.
            Build.VERSION.SDK_INT > 29 -> resolveStatusClass(typeName)
            else -> TypeToken.get(kClass.java).type
        }
        try {
            return context.deserialize(json, type)
        } catch (e: ClassNotFoundException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: T?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Serializing with the runtime class keeps the subclass's own fields; a null src throws
        // here.
        val json = context.serialize(src!!, src.javaClass).asJsonObject
        json.add("type", JsonPrimitive(src.javaClass.name))
        return json
    }

    private fun resolveStatusClass(name: String): Class<*> {
        // Passing false loads the class without running its static initializers, and the check
        // below rejects any class outside SubscriptionStatus.
        val cls = Class.forName(name, false, SubscriptionStatus::class.java.classLoader)
        if (!SubscriptionStatus::class.java.isAssignableFrom(cls)) {
            throw JsonParseException("Unexpected type: $name")
        }
        return cls
    }

    companion object
}
