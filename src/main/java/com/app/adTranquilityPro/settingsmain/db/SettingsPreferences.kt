/*
 * Keeps settings in two separate stores: a SharedPreferences file that is read synchronously and
 * written through editorAction, and the Preferences DataStore that is read as flows and written by
 * suspend setters. The VPN flag has a key in each store, and nothing here copies one into the
 * other. Any missing flag reads as false.
 */
package com.app.adTranquilityPro.settingsmain.db

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsPreferences(private val context: Context) {

    companion object {
        private const val KEY_VPN_ENABLED = "key_vpn_enabled"
        val NOTIFICATION_BLOCKER_ENABLED_KEY =
            booleanPreferencesKey("is_notification_blocker_enabled")
        val VPN_ENABLED_KEY =
            booleanPreferencesKey("is_vpn_enabled")
        private const val KEY_PUSH_BLOCKER_ENABLED = "key_push_blocker_enabled"
    }

    /**
     * Its name differs from the DataStore file, so its keys never mix with those behind dataStore.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE)

    fun isPushBlockerEnabled(): Boolean {
        return preferences.getBoolean(KEY_PUSH_BLOCKER_ENABLED, false)
    }

    fun isVpnEnabled(): Boolean {
        return preferences.getBoolean(KEY_VPN_ENABLED, false)
    }

    /** Applies [action] to an editor of the legacy file and commits it asynchronously. */
    fun editorAction(action: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply(action).apply()
    }

    /**
     * Emits again on every DataStore change, and a missing key yields false.
     */
    val notificationBlockerFlow: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[NOTIFICATION_BLOCKER_ENABLED_KEY] ?: false
        }

    val vpnFlow: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[VPN_ENABLED_KEY] ?: false
        }

    /**
     * Suspends until the edit is written, after which the flows emit the new value.
     */
    suspend fun setIsNotificationBlockerEnabled(enabled: Boolean) {
        context.dataStore.edit {
            it[NOTIFICATION_BLOCKER_ENABLED_KEY] = enabled
        }
    }

    suspend fun setIsVpnEnabled(enabled: Boolean) {
        context.dataStore.edit {
            it[VPN_ENABLED_KEY] = enabled
        }
    }

}
