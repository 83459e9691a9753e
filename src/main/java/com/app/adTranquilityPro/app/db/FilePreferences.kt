/*
 * Keeps a small key-value store as one JSON object in a file, read and written through a
 * FileProvider content URI. Every read parses the whole file with Gson into a map, and every write
 * serializes a full map and overwrites the file. readPreferences creates the file with {} when it
 * is missing and resets it to {} when the JSON is malformed. It also sets readFailed, which
 * putValue checks so that an unreadable file is not overwritten. Errors are logged with Timber and
 * not rethrown.
 */
package com.app.adTranquilityPro.app.db

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Type
import kotlin.io.use
import timber.log.Timber

class FilePreferences(
    val gson: Gson,
    private val context: Context,
    private val preferencesFileFactory: () -> File,
) {
    val mapType: Type =
        TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type
    /**
     * Not final: if creating the file fails with a no-such-file error, it is replaced by a fresh
     * File from the factory and the create is retried once.
     */
    private var preferencesFile = preferencesFileFactory()
    private var readFailed = false

    fun getValueOrDefault(defaultValue: Any?, key: String): Any? =
        readPreferences()[key] ?: defaultValue

    /**
     * The authority is the package name plus .provider, and the file must lie under a path that
     * provider exposes, or getUriForFile throws.
     */
    fun getPreferencesUri(): Uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.provider",
        preferencesFile
    )

    fun readPreferences(): Map<String, Any?> {
        if (!preferencesFile.exists()) {
            try {
                preferencesFile.createNewFile()
                writePreferences { "{}".write(it) }
            } catch (e: IOException) {
                if (e.message?.contains("no such file", ignoreCase = true) == true) {
                    preferencesFile = preferencesFileFactory()
                    try {
                        preferencesFile.createNewFile()
                        writePreferences { "{}".write(it) }
                    } catch (ex: Exception) {
                        Timber.e(ex)
                    }
                } else {
                    Timber.e(e)
                }
            }
        }

        // Set before the read and cleared only after the stream opened and its text was read, so a
        // null stream or a thrown error leaves it true.
        readFailed = true
        val jsonString = try {
            var result = ""
            try {
                context.contentResolver.openInputStream(getPreferencesUri())?.use {
                    result = it.bufferedReader().readText()
                    readFailed = false
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            result
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }

        return try {
            if (jsonString.isEmpty()) emptyMap() else gson.fromJson<Map<String, Any?>>(jsonString, mapType)!!
        } catch (e: Exception) {
            Timber.e(e)
            // Malformed JSON is replaced by {} so that later reads succeed, and whatever the file
            // held is discarded.
            if (e is MalformedJsonException || e.cause is MalformedJsonException) writePreferences { "{}".write(it) }
            emptyMap()
        }
    }

    /**
     * Every put rereads the whole file and rewrites it in full; if the file cannot be read, nothing is written.
     */
    fun putValue(newValue: Any, key: String) {
        val map = readPreferences().toMutableMap()
        if (readFailed) return
        map.remove(key)
        // Removing first moves an existing key to the end of the insertion order, so the changed
        // entry is serialized last.
        map[key] = newValue
        writePreferences { gson.toJson(map).write(it) }
    }

    private companion object {
        fun String.write(outputStream: OutputStream) {
            outputStream.bufferedWriter().use { it.write(this) }
        }
    }

    private fun writePreferences(
        block: (OutputStream) -> Unit
    ) {
        try {
            // Mode rwt truncates the file, so shorter JSON leaves no old bytes behind. A null
            // stream returns from writePreferences without writing.
            context.contentResolver.openOutputStream(
                getPreferencesUri(),
                "rwt"
            ).use { block(it ?: return) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
