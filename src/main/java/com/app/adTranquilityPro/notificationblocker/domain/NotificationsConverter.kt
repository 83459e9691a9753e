/*
 * Copies notification fields one to one between the domain Notification and the database
 * NotificationEntity, in both directions, without changing any value.
 */
package com.app.adTranquilityPro.notificationblocker.domain

import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity

/**
 * Declares no constructor parameters, so instances hold no state.
 */
class NotificationsConverter {

    /**
     * Keeps the model's id, so the entity has the same key as the notification it came from.
     */
    fun mapToEntity(notification: Notification): NotificationEntity = with(notification) {
        NotificationEntity(
            id = id,
            packageName = packageName,
            title = title,
            message = message,
            postedTimeMillis = postedTimeMillis,
            systemTimeMillis = systemTimeMillis,
            fullInfoJson = fullInfoJson,
        )
    }

    /**
     * Maps the whole list and keeps its order; an empty list gives an empty list.
     */
    fun mapToModel(entities: List<NotificationEntity>): List<Notification> = entities.map {
        Notification(
            id = it.id,
            packageName = it.packageName,
            title = it.title,
            message = it.message,
            postedTimeMillis = it.postedTimeMillis,
            systemTimeMillis = it.systemTimeMillis,
            fullInfoJson = it.fullInfoJson,
        )
    }
}
