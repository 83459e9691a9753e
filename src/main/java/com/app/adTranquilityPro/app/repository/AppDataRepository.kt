/*
 * Gives the rest of the app one place to read and write persisted app state, with all reads and
 * writes going to AppSharedPreferences and the notification-blocking flag also going to
 * AppFileSharedPreferences. Observers collect the Boolean flows, which are passed through from the
 * preference store unchanged, while callers push new values through the setters. Plain setters
 * read the stored value and compare it before writing, but the suspend setters forward straight to
 * the store. Two methods write the same state into two stores, each in a fixed order.
 */
package com.app.adTranquilityPro.app.repository

import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import kotlinx.coroutines.flow.Flow

class AppDataRepository(
    val appSharedPreferences: AppSharedPreferences,
    val appFileSharedPreferences: AppFileSharedPreferences,
) {
    /**
     * Each flow is the preference store's own object, returned as is, so collecting it here is the
     * same as collecting it there.
     */
    val shouldBlockNotificationsFlow: Flow<Boolean> = appSharedPreferences.shouldBlockNotificationsFlow

    val vpnRunningFlow: Flow<Boolean> = appSharedPreferences.vpnRunningFlow

    val ctaButtonEnabledFlow: Flow<Boolean> = appSharedPreferences.ctaButtonEnabledFlow

    val blockNotificationsOnFlow: Flow<Boolean> = appSharedPreferences.blockNotificationsOnFlow

    val vpnOnFlow: Flow<Boolean> = appSharedPreferences.vpnOnFlow

    val internetConnectedFlow: Flow<Boolean> = appSharedPreferences.internetConnectedFlow

    fun getEmail(): String = appSharedPreferences.getUserEmail()

    // The setters below only write when the stored value actually changes.
    fun setBlockButtonEnabled(value: Boolean) {
        if (value != appSharedPreferences.getBlockButtonEnabled()) {
            appSharedPreferences.setBlockButtonEnabled(value)
        }
    }

    fun setBothVpnAndBlockerEnabled(value: Boolean) {
        if (value != appSharedPreferences.isBothVpnAndBlockerEnabled()) {
            appSharedPreferences.setBothVpnAndBlockerEnabled(value)
        }
    }

    fun setUserBadRating(value: Boolean) {
        // The raw key and the default false are read here instead of through a getter, so the skip
        // is only right while this key and default match what setUserBadRating writes; otherwise a
        // changed value could be dropped or an unchanged one rewritten.
        if (value != appSharedPreferences.preferences.getBoolean("key_user_bad_rating", false)) {
            appSharedPreferences.setUserBadRating(value)
        }
    }

    fun setForegroundServiceWorks(value: Boolean) {
        // This is the same raw-key read with a default of false, so on a fresh install a call with
        // false writes nothing.
        if (value != appSharedPreferences.preferences.getBoolean("foreground_service_works", false)) {
            appSharedPreferences.setForegroundServiceWorks(value)
        }
    }

    fun setInstallationId(installationId: String) {
        if (installationId != appSharedPreferences.getInstallationId()) {
            appSharedPreferences.setInstallationId(installationId)
        }
    }

    fun setInternetConnected(value: Boolean) {
        if (value != appSharedPreferences.isInternetConnectedPref()) {
            appSharedPreferences.setInternetConnectedPref(value)
        }
    }

    /**
     * These suspend setters have no compare step, so every call writes, even when the value is
     * unchanged.
     */
    suspend fun setBlockNotificationsOn(value: Boolean) = appSharedPreferences.setIsBlockNotificationsOn(value)

    suspend fun setVpnOn(value: Boolean) = appSharedPreferences.setIsVpnOn(value)

    suspend fun setVpnRunning(value: Boolean) = appSharedPreferences.setIsVpnRunning(value)

    fun setLastBlockedStatus(value: Boolean) {
        if (value != appSharedPreferences.getLastBlockedStatus()) {
            appSharedPreferences.setLastBlockedStatus(value)
        }
    }

    fun setRegisteredTime(registeredTime: Long) {
        // An absent key reads as 0L, so passing 0 before any time has been stored is skipped and
        // the key stays unset.
        if (registeredTime != appSharedPreferences.preferences.getLong("pref_registered_time", 0L)) {
            appSharedPreferences.setRegisteredTime(registeredTime)
        }
    }

    /**
     * Keeps both stores of the connectivity state in step: the shared-preference flag that
     * FeaturesInteractor compares against and the DataStore value behind internetConnectedFlow.
     */
    suspend fun setIsInternetConnected(value: Boolean) {
        // The synchronous preference write comes first and may be skipped as unchanged; the
        // suspend write below always runs, so both stores end up holding the value.
        setInternetConnected(value)
        appSharedPreferences.setIsInternetConnected(value)
    }

    suspend fun setIsBlockStatusButtonEnabled(value: Boolean) =
        appSharedPreferences.setIsBlockStatusButtonEnabled(value)

    /** Notifications the user cleared from the blocked list, added to the shown count. */
    fun getNotificationBlockedCount(): Long = appSharedPreferences.getNotificationBlockedCount()

    fun setNotificationBlockedCount(count: Long) {
        // Example: with 5 stored, setNotificationBlockedCount(5) writes nothing and
        // setNotificationBlockedCount(6) stores 6.
        if (count != appSharedPreferences.getNotificationBlockedCount()) {
            appSharedPreferences.setNotificationBlockedCount(count)
        }
    }

    fun getSubscCheckInterval(): Long = appSharedPreferences.getSubscriptionCheckIntervalMinutes()

    fun setSubscCheckInterval(minutes: Long) {
        if (minutes != appSharedPreferences.getSubscriptionCheckIntervalMinutes()) {
            appSharedPreferences.setSubscriptionCheckIntervalMinutes(minutes)
        }
    }

    /** Keeps [email] as the previous user's email, the fallback once the current one is cleared. */
    fun saveEmail(email: String) {
        // The comparison is against the previous-user email, not the current one that setEmail and
        // getEmail use.
        if (email != appSharedPreferences.getPreviousUserEmail()) {
            appSharedPreferences.setPreviousUserEmail(email)
        }
    }

    fun setServerCountry(country: String) {
        if (country != appSharedPreferences.preferences.getString("server_country", "")) {
            appSharedPreferences.setServerCountry(country)
        }
    }

    fun setLastVpnStatus(value: Boolean) {
        if (value != appSharedPreferences.getLastVpnStatus()) {
            appSharedPreferences.setLastVpnStatus(value)
        }
    }

    /**
     * True once sign-in has stored an active plan for either feature (the last VPN and blocker
     * statuses it writes), so the plan's permissions are the next step of the setup.
     */
    fun isSetupComplete(): Boolean =
        appSharedPreferences.getLastVpnStatus() || appSharedPreferences.getLastBlockedStatus()

    fun setLastNotificationBlockedTime(timestamp: Long) {
        if (timestamp != appSharedPreferences.getLastNotificationBlockedTime()) {
            appSharedPreferences.setLastNotificationBlockedTime(timestamp)
        }
    }

    fun setNotificationPermissionGranted(value: Boolean) {
        if (value != appSharedPreferences.isNotificationPermissionGranted()) {
            appSharedPreferences.setIsNotificationPermissionGranted(value)
        }
    }

    fun setServerId(serverId: String) {
        if (serverId != appSharedPreferences.getServerId()) {
            appSharedPreferences.setServerId(serverId)
        }
    }

    suspend fun setBlockNotification(value: Boolean) {
        // The file-backed value is written through putValue under the shared key constant only
        // when it differs.
        if (appFileSharedPreferences.isBlockNotification() != value) {
            appFileSharedPreferences.preferences.putValue(value, AppFileSharedPreferences.PREF_BLOCK_NOTIFICATION)
        }
        // This write sits outside the check, so the shared-preference side is written on every
        // call, even when the file value was already equal.
        appSharedPreferences.setShouldBlockNotifications(value)
    }

    fun setEmail(email: String) {
        if (email != appSharedPreferences.getUserEmail()) {
            appSharedPreferences.setUserEmail(email)
        }
    }
}
