/*
 * Reads notification-blocking settings from a Gson-backed FilePreferences store. Its file is
 * resolved through a factory that prefers app-internal storage and, when only an external-cache
 * copy exists, copies that copy in first.
 */
package com.app.adTranquilityPro.app.db

import android.content.Context

import com.google.gson.Gson
import java.io.File

class AppFileSharedPreferences(
  val context: Context,
  gson: Gson,
) {
  val preferences = FilePreferences(
    gson = gson,
    context = context,
    preferencesFileFactory = { preferencesFile() }
  )

  private fun preferencesFile(): File {
    val file = File(context.filesDir, "com_app_adtranquilitypro_preferences")
    val legacy = context.externalCacheDir?.let { File(it, "com_app_adtranquilitypro_preferences") }
    // The copy happens only while the internal file is missing; runCatching swallows a failed
    // copy, and the internal path is still returned.
    if (!file.exists() && legacy != null && legacy.exists()) runCatching { legacy.copyTo(file) }
    return file
  }

  fun isBlockNotification() = preferences.getValueOrDefault(false, PREF_BLOCK_NOTIFICATION) as Boolean

  fun getNotificationServiceState(): Int =
    (preferences.getValueOrDefault(-1, PREF_KEY_NOTIFICATION_SERVICE_STATE) as Number).toInt()

  companion object {
    const val PREF_BLOCK_NOTIFICATION = "pref_block_notification"
    const val PREF_KEY_NOTIFICATION_SERVICE_STATE = "pref_key_notification_service_state"
  }

}
