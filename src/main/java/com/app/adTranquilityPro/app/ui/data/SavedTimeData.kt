/*
 * Holds the display strings for blocked notifications and saved time, plus the raw blocked count.
 */
package com.app.adTranquilityPro.app.ui.data

data class SavedTimeData(
    val blockedNotifications: String,
    val savedTime: String,
    val notifCountBlocked: Long,
)
