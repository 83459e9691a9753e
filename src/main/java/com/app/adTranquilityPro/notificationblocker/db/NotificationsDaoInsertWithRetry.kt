/*
 * Extension that wraps insert in runQueryWithRetry. The DAO's member with the same signature
 * shadows it.
 */
package com.app.adTranquilityPro.notificationblocker.db

suspend fun NotificationsDao.insertWithRetry(item: NotificationEntity) = runQueryWithRetry {
    insert(item)
}
