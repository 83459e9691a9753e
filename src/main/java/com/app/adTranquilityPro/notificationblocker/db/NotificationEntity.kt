package com.app.adTranquilityPro.notificationblocker.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Insert with id 0 so Room assigns the next key.
 */
@Entity(tableName = "NotificationsTable")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val packageName: String?,
    val title: String?,
    val message: String?,
    val postedTimeMillis: Long,
    val systemTimeMillis: Long,
    val fullInfoJson: String?
)
