package com.app.adTranquilityPro.app.db

import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate shares one DataStore for this file; never create a second with this name.
 */
val Context.dataStore by preferencesDataStore(name = "app_shared_prefs")
