/*
 * Decides whether a notification's app is blocked, and records notification keys as blocked or
 * ignored. isAppBlocked treats a null package as not blocked. Any other package is checked against
 * the package names of the BlockAppsList entries. The record and clear methods share the two key
 * sets and are synchronized on the interactor, so calls from different threads do not interleave
 * while changing a set.
 */
package com.app.adTranquilityPro.notificationblocker.domain

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository

class NotificationBlockerInteractor(
    val appDataRepository: AppDataRepository,
    val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) {

    val ignoredChannels = listOf(
        "SBROWSER_DOWNLOADS_NOTIFICATION_CHANNEL",
        "downloads",
        "Downloads",
        "Downloading",

        "MediaPlayback"
    )

    /** Keys of the notifications the listener cancelled, and of those it let through on a kept channel. */
    private val blockedNotifications = mutableSetOf<String>()
    private val ignoredNotifications = mutableSetOf<String>()

    fun isAppBlocked(packageName: String?): Boolean =
        packageName != null && Companion.isAppBlocked(packageName)

    @Synchronized
    fun onNotificationBlocked(key: String?) {
        // A null key is dropped, and a repeated key is stored once because the store is a set.
        key?.let { blockedNotifications.add(it) }
    }

    @Synchronized
    fun onNotificationIgnored(key: String?) {
        key?.let { ignoredNotifications.add(it) }
    }

    @Synchronized
    fun clearBlockedNotification() = blockedNotifications.clear()

    @Synchronized
    fun clearIgnoredNotification() = ignoredNotifications.clear()

    companion object {
        // Returns true when at least one entry's packageName equals the argument exactly; with no
        // match it returns false.
        fun isAppBlocked(packageName: String): Boolean {
            return BlockAppsList.entries.any {
                it.packageName == packageName
            }
        }
    }
}
