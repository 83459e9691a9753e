/*
 * Gives every Context one shared Preferences DataStore, stored in a file named settings.
 */
@file:JvmName("SettingsPreferencesKt")

package com.app.adTranquilityPro.settingsmain.db

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore by preferencesDataStore(name = "settings")
