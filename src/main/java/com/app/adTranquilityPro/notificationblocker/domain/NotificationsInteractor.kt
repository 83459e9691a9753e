/*
 * Passes notification storage calls through to NotificationsRepository, adding failure wrapping
 * only on delete.
 */
package com.app.adTranquilityPro.notificationblocker.domain

import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class NotificationsInteractor(
    val notificationsRepository: NotificationsRepository
) {
    /** Stores a notification the listener blocked. */
    suspend fun saveNotification(notification: Notification) {
        notificationsRepository.addNotificationBlocking(notification)
    }

    suspend fun deleteNotifications(notificationsList: List<Notification>): Result<Unit> {
        // Any throwable from the repository becomes a failed Result instead of reaching the
        // caller, unlike saveNotification, which lets exceptions propagate.
        return runCatching {
            notificationsRepository.deleteNotifications(notificationsList)
        }
    }

    fun getNotificationsFlow(): Flow<List<Notification>> {
        return notificationsRepository.getNotificationsFlow()
    }
}
