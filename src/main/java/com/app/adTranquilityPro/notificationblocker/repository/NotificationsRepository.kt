/*
 * Stores blocked notifications through a DAO, converting between domain models and entities with
 * the converter, and serves them as pages, a count and a live flow. A shared mutex serializes
 * inserts and deletions against each other, while reads go to the DAO without it. Deleting also
 * adds the number of removed items to a blocked counter kept in the app data repository. The
 * nested adapter and collector map each entity list from the DAO flow to models as it arrives.
 */
package com.app.adTranquilityPro.notificationblocker.repository

import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotificationsRepository(
    private val notificationsDao: NotificationsDao,
    private val notificationsConverter: NotificationsConverter,
    private val appDataRepository: AppDataRepository
) {
    /**
     * Held only around writes, so an insert and a delete made through this repository never run at
     * the same time.
     */
    private val mutex = Mutex()

    /**
     * Blocking insert of a new notification
     */
    suspend fun addNotificationBlocking(
        notification: Notification
    ) {
        mutex.withLock {
            val notificationEntity = notificationsConverter.mapToEntity(notification)

            notificationsDao.insertWithRetry(notificationEntity)
        }
    }

    suspend fun deleteNotifications(notifications: List<Notification>) {

        //Increase counter of cleared notifications
        val notificationsCounter = appDataRepository.getNotificationBlockedCount() + notifications.size
        appDataRepository.setNotificationBlockedCount(notificationsCounter)

        mutex.withLock {
            notificationsDao.deleteByIds(notifications.map { it.id })
        }
    }

    suspend fun getNotificationsPageFlow(
        page: Int,
        limit: Int
    ): List<Notification> {

        // Pages start at zero, so page 2 with limit 20 skips 40 rows.
        return getPagedNotifications(limit = limit, offset = page * limit)
    }

    /** Newest first, [limit] rows after skipping [offset]. */
    suspend fun getPagedNotifications(limit: Int, offset: Int): List<Notification> =
        notificationsConverter.mapToModel(notificationsDao.getPage(limit, offset))

    suspend fun getNotificationCount(): Int = notificationsDao.getCount()

    /** Every stored notification, newest first, emitted again on each change of the table. */
    fun getNotificationsFlow(): Flow<List<Notification>> =
        NotificationsFlowAdapter(notificationsDao.getAllNotifications(), this)

    class NotificationsFlowAdapter(
        private val upstream: Flow<List<NotificationEntity>>,
        private val repository: NotificationsRepository
    ) : Flow<List<Notification>> {
        // Each call to collect starts a new collection of the DAO flow, so the mapping runs once
        // per collector.
        override suspend fun collect(collector: FlowCollector<List<Notification>>) {
            upstream.collect(
                NotificationsFlowCollector(collector, repository)
            )
        }
    }

    class NotificationsFlowCollector(
        private val collector: FlowCollector<List<Notification>>,
        private val repository: NotificationsRepository
    ) : FlowCollector<List<NotificationEntity>> {
        override suspend fun emit(value: List<NotificationEntity>) {

            // Conversion runs on the collecting coroutine before the list is passed downstream.
            val appsList = repository.notificationsConverter.mapToModel(value)
            collector.emit(appsList)
        }
    }
}
