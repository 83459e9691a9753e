package com.app.adTranquilityPro.notificationblocker.domain

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository

class NotificationBlockerInteractor(
    private val appDataRepository: AppDataRepository,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) {

    private val ignoredChannels = listOf(
        "SBROWSER_DOWNLOADS_NOTIFICATION_CHANNEL",
        "downloads",
        "Downloads",
        "Downloading",

        "MediaPlayback"
    )

    /**
     * In the companion so callers need no instance or injected dependencies.
     */
    companion object {
        // Exact, case-sensitive match against each BlockAppsList entry's packageName.
        fun isAppBlocked(packageName: String): Boolean {
            return BlockAppsList.entries.any {
                it.packageName == packageName
            }
        }
    }
}
