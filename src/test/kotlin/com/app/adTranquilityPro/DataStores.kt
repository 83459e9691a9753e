package com.app.adTranquilityPro

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.app.adTranquilityPro.app.db.dataStore
import com.app.adTranquilityPro.settingsmain.db.dataStore as settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The app's DataStores outlive each test, and their writer runs an edit's transform in the caller's
 * context: an edit begun on the main thread waits for the main looper, which Robolectric empties after
 * the test, and would block every later edit. This edits both stores off the main thread while running
 * the main looper, so the edits queued before it end first.
 */
fun settleDataStores(context: Context, change: (MutablePreferences) -> Unit = {}) {
    val done = CoroutineScope(Dispatchers.IO).async { context.dataStore.edit { change(it) }; context.settingsStore.edit { change(it) } }
    while (!done.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(1) }
    runBlocking { done.await() }
}
