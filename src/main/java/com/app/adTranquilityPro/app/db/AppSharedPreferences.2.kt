package com.app.adTranquilityPro.app.db

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.map
import timber.log.Timber

class AppSharedPreferences(
    private val context: Context
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("com_app_adtranquilitypro_preferences", Context.MODE_PRIVATE)

    /**
     * These key names are the persisted identifiers. Renaming one makes earlier stored values
     * unreadable, and the flows fall back to their defaults.
     */
    companion object {
        private val isCtaButtonEnabledKey = booleanPreferencesKey("is_cta_button_enabled")
        private val isVpnRunningKey = booleanPreferencesKey("is_vpn_running")
        private val shouldBlockNotificationsKey =
            booleanPreferencesKey("should_block_notifications")
        private val isBlockNotificationsOnKey = booleanPreferencesKey("is_block_notifications_on")
        private val isVpnOnKey = booleanPreferencesKey("is_vpn_on")
        private val isInternetConnectedKey = booleanPreferencesKey("is_internet_connected")
    }

    /**
     * Each flow emits the stored value on every data change. A key that was never written maps to
     * its default, false for some flags and true for others.
     */
    val shouldBlockNotificationsFlow = getDataStore(context).data.map { preferences ->
        preferences[shouldBlockNotificationsKey] ?: false
    }

    val ctaButtonEnabledFlow = getDataStore(context).data.map { preferences ->
        preferences[isCtaButtonEnabledKey] ?: false
    }

    val vpnRunningFlow = getDataStore(context).data.map { preferences ->
        preferences[isVpnRunningKey] ?: false
    }

    val blockNotificationsOnFlow = getDataStore(context).data.map { preferences ->
        preferences[isBlockNotificationsOnKey] ?: true
    }

    val vpnOnFlow = getDataStore(context).data.map { preferences ->
        preferences[isVpnOnKey] ?: true
    }

    val internetConnectedFlow = getDataStore(context).data.map { preferences ->
        preferences[isInternetConnectedKey] ?: true
    }

    /**
     * Each setter writes a single key inside one edit transaction and suspends until it is
     * persisted.
     */
    suspend fun setShouldBlockNotifications(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[shouldBlockNotificationsKey] = value
        }
    }

    suspend fun setIsBlockStatusButtonEnabled(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[isCtaButtonEnabledKey] = value
        }
    }

    suspend fun setIsVpnRunning(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[isVpnRunningKey] = value
        }
    }

    suspend fun setIsBlockNotificationsOn(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[isBlockNotificationsOnKey] = value
        }
    }

    suspend fun setIsVpnOn(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[isVpnOnKey] = value
        }
    }

    suspend fun setIsInternetConnected(value: Boolean) {
        getDataStore(context).edit { preferences ->
            preferences[isInternetConnectedKey] = value
        }
    }


    /**
     * Returns 0 when the package lookup fails, so callers cannot tell a failed lookup from a real
     * code of 0.
     */
    fun getAppVersionCode(): Int {
        var versionCode = 0
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
        return versionCode
    }

    /**
     * SharedPreferences has no double type, so the value is kept as its raw IEEE-754 bits in a
     * long. The default is encoded the same way, so a missing key decodes back to exactly 72.0.
     */
    fun getRevenue(): Double {
        return preferences.getLong("REVENUE", java.lang.Double.doubleToRawLongBits(72.0)).let {
            java.lang.Double.longBitsToDouble(it)
        }
    }

    /**
     * getString is typed nullable, so a missing key or a stored null comes back as an empty
     * string.
     */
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
}
