/*
 * Gives typed access to two separate stores. A Preferences DataStore named app_shared_prefs is
 * exposed as Flows with suspend setters. A SharedPreferences file is read by plain getters and
 * written through commit or the editPreferences extension. The Flows observe only the DataStore,
 * so a SharedPreferences key of a similar name, such as is_internet_connected_PREF, never feeds
 * internetConnectedFlow, and the reverse also holds.
 */
package com.app.adTranquilityPro.app.db

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.app.adTranquilityPro.app.extensions.editPreferences
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The delegate keeps one DataStore per process for this name; DataStore throws if a second
 * instance is opened on the same file.
 */
val Context.dataStore by preferencesDataStore(name = "app_shared_prefs")

class AppSharedPreferences(
    private val context: Context
) {
    // The name matches the one AppFileSharedPreferences uses, but SharedPreferences keeps its data
    // as XML under shared_prefs, so the two are separate files.
    val preferences: SharedPreferences =
        context.getSharedPreferences("com_app_adtranquilitypro_preferences", Context.MODE_PRIVATE)

    companion object {
        private val isCtaButtonEnabledKey = booleanPreferencesKey("is_cta_button_enabled")
        private val isVpnRunningKey = booleanPreferencesKey("is_vpn_running")
        private val shouldBlockNotificationsKey =
            booleanPreferencesKey("should_block_notifications")
        private val isBlockNotificationsOnKey = booleanPreferencesKey("is_block_notifications_on")
        private val isVpnOnKey = booleanPreferencesKey("is_vpn_on")
        private val isInternetConnectedKey = booleanPreferencesKey("is_internet_connected")
    }

    // Each flow emits on every DataStore change, even one to another key, so collectors may see
    // the same value repeatedly. Absent keys map to false in the first three flows and to true in
    // the last three.
    val shouldBlockNotificationsFlow = context.dataStore.data.map { preferences ->
        preferences[shouldBlockNotificationsKey] ?: false
    }

    val ctaButtonEnabledFlow = context.dataStore.data.map { preferences ->
        preferences[isCtaButtonEnabledKey] ?: false
    }

    val vpnRunningFlow = context.dataStore.data.map { preferences ->
        preferences[isVpnRunningKey] ?: false
    }

    val blockNotificationsOnFlow = context.dataStore.data.map { preferences ->
        preferences[isBlockNotificationsOnKey] ?: true
    }

    val vpnOnFlow = context.dataStore.data.map { preferences ->
        preferences[isVpnOnKey] ?: true
    }

    val internetConnectedFlow = context.dataStore.data.map { preferences ->
        preferences[isInternetConnectedKey] ?: true
    }

    // edit runs as one atomic read-modify-write and suspends until the change is written, after
    // which the flows above emit the new value.
    suspend fun setShouldBlockNotifications(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[shouldBlockNotificationsKey] = value
        }
    }

    suspend fun setIsBlockStatusButtonEnabled(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[isCtaButtonEnabledKey] = value
        }
    }

    suspend fun setIsVpnRunning(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[isVpnRunningKey] = value
        }
    }

    suspend fun setIsBlockNotificationsOn(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[isBlockNotificationsOnKey] = value
        }
    }

    suspend fun setIsVpnOn(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[isVpnOnKey] = value
        }
    }

    suspend fun setIsInternetConnected(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[isInternetConnectedKey] = value
        }
    }


    // Returns 0 and logs the exception when PackageManager cannot find the app's own package.
    fun getAppVersionCode(): Int {
        var versionCode = 0
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
        return versionCode
    }

    // SharedPreferences has no double type, so the value is kept as its raw 64-bit pattern in a
    // Long: 1.5 is stored as that pattern and read back as exactly 1.5. An absent key yields 72.0.
    fun getRevenue(): Double {
        return preferences.getLong("REVENUE", java.lang.Double.doubleToRawLongBits(72.0)).let {
            java.lang.Double.longBitsToDouble(it)
        }
    }

    // The string getters return an empty string both when the key is absent and when getString
    // gives null.
    fun getServerId(): String {
        return preferences.getString("server_id", "") ?: ""
    }

    fun getInstallationId(): String {
        return preferences.getString("pref_installation_id", "") ?: ""
    }

    fun getUserEmail(): String {
        return preferences.getString("user_email", "") ?: ""
    }

    fun getPreviousUserEmail(): String {
        return preferences.getString("previous_user_email", "") ?: ""
    }

    // last_vpn_status and last_blocked_status read true until they are first written.
    fun getLastVpnStatus(): Boolean {
        return preferences.getBoolean("last_vpn_status", true)
    }

    fun getLastBlockedStatus(): Boolean {
        return preferences.getBoolean("last_blocked_status", true)
    }

    fun isBothVpnAndBlockerEnabled(): Boolean {
        return preferences.getBoolean("both_vpn_and_blocker_enabled", false)
    }

    fun isInternetConnectedPref(): Boolean {
        return preferences.getBoolean("is_internet_connected_PREF", true)
    }

    fun getNotificationBlockedCount(): Long {
        return preferences.getLong("notification_blocked_count_pref", 0)
    }

    fun isNotificationPermissionGranted(): Boolean {
        return preferences.getBoolean("is_notification_permission_granted", true)
    }


    fun getBlockButtonEnabled(): Boolean {
        return preferences
            .getBoolean("key_block_button_enabled", false)
    }

    fun setRevenue(revenue: Double) {
        preferences.edit().putLong("REVENUE", java.lang.Double.doubleToRawLongBits(revenue)).commit()
    }

    // These setters pass the value to the editPreferences extension inside a
    // BooleanPreferenceAction together with a number; how that pair becomes a stored key is
    // defined by the action, not in this class.
    fun setBlockButtonEnabled(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(0, value))

    fun setUserBadRating(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(1, value))

    fun setBothVpnAndBlockerEnabled(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(2, value))

    fun setIsNotificationPermissionGranted(value: Boolean) =
        preferences.editPreferences(BooleanPreferenceAction(3, value))

    fun setLastVpnStatus(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(4, value))

    fun setForegroundServiceWorks(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(5, value))

    /** Whether the website whitelist was empty when last looked at; true until first written. */
    var isEmptyWhiteList: Boolean
        get() = preferences.getBoolean("is_empty_whitelist", true)
        set(value) = preferences.editPreferences(BooleanPreferenceAction(6, value))

    fun setInternetConnectedPref(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(7, value))

    val isCtaEnabled: Boolean
        get() = preferences.getBoolean("is_cta_enabled", false)

    fun setLastBlockedStatus(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(9, value))

    fun updateNotifyExcess(value: Boolean) = preferences.editPreferences(BooleanPreferenceAction(11, value))

    // LongPreferenceAction takes the value first and the number second, the reverse of
    // BooleanPreferenceAction's argument order.
    fun setNotificationBlockedCount(value: Long) = preferences.editPreferences(LongPreferenceAction(value, 1))

    /** Minutes between subscription checks; 720 until the debug menu sets another value. */
    fun getSubscriptionCheckIntervalMinutes(): Long =
        preferences.getLong("PREF_DEBUG_SUBSCRIPTION_INTERVAL_MINUTES", 720L)

    fun setSubscriptionCheckIntervalMinutes(minutes: Long) =
        preferences.editPreferences(LongPreferenceAction(minutes, 2))

    fun getLastNotificationBlockedTime(): Long = preferences.getLong("last_notification_blocked_time", 0L)

    // This setter and the ones below write by key directly with commit, so each call blocks until
    // the change is written and returns whether it succeeded.
    fun setLastNotificationBlockedTime(value: Long) =
        preferences.edit().putLong("last_notification_blocked_time", value).commit()

    fun setRegisteredTime(value: Long) = preferences.editPreferences(LongPreferenceAction(value, 3))

    // Removes the key rather than writing a zero, so later reads see it as absent and get their
    // default.
    fun deleteVPNConnectionTime() = preferences.edit().remove("vpn_connected_time").commit()

    fun setUserEmail(value: String) = preferences.edit().putString("user_email", value).commit()

    fun setServerId(value: String) = preferences.edit().putString("server_id", value).commit()

    fun setPreviousUserEmail(value: String) = preferences.edit().putString("previous_user_email", value).commit()

    fun setInstallationId(value: String) = preferences.edit().putString("pref_installation_id", value).commit()

    fun setServerCountry(value: String) = preferences.edit().putString("server_country", value).commit()
}
