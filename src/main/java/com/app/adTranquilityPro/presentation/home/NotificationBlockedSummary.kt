/*
 * Builds the saved-time summary for blocked notifications: a US-formatted count, a formatted time
 * and the raw count, or all zeros when the shield is off.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.app.ui.data.SavedTimeData
import com.app.adTranquilityPro.app.ui.util.SavedTimeFormatter
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import java.text.NumberFormat
import java.util.Locale

internal fun HomeViewModel.notificationBlockedSummary(
    shieldState: HomeContract.ShieldState,
    blockedNotifications: List<Notification>
): SavedTimeData {
    return if (shieldState is HomeContract.ShieldState.Enabled) {
        // The total adds the in-memory list to the stored count. For example, 3 listed plus 7
        // stored gives "10", and 310 (10 × 31) is passed to formatHoursMinutes.
        val totalNotifications = blockedNotifications.size + appDataRepository.appSharedPreferences.getNotificationBlockedCount()
        SavedTimeData(
            NumberFormat.getInstance(Locale.US).format(totalNotifications.toInt()),
            SavedTimeFormatter.formatHoursMinutes(totalNotifications * 31),
            totalNotifications.toLong(),
        )
    } else {
        // Any state other than Enabled reports zero, whatever the list holds.
        val zero = 0L
        SavedTimeData(
            NumberFormat.getInstance(Locale.US).format(zero.toInt()),
            SavedTimeFormatter.formatHoursMinutes(zero),
            zero,
        )
    }
}
