/*
 * Saves three blocked notifications through the interactor into an in-memory Room database, then
 * checks paging, counting and deletion. The interactor, repository, converter and
 * preferences-backed data repository are real objects. They are built fresh for each test instance
 * and share one database, which is closed after each test.
 */
package com.app.adTranquilityPro.notificationblocker

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsInteractorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries keeps Room from rejecting DAO calls made on the test thread inside
     * runBlocking.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val appData = AppDataRepository(AppSharedPreferences(context), AppFileSharedPreferences(context, Gson()))
    private val interactor = NotificationsInteractor(
        NotificationsRepository(db.notificationsDao(), NotificationsConverter(), appData)
    )

    @After
    fun close() = db.close()

    @Test
    fun blockedNotificationsArePagedCountedAndDeletedIntoTheClearedCounter() = runBlocking {
        // Timestamps are saved out of order (10, 30, 20), so the checks below show that reads come
        // back sorted newest first: t30, t20, t10.
        listOf(10L, 30L, 20L).forEach {
            interactor.saveNotification(Notification(0, "com.android.chrome", "t$it", "m", it, it, null))
        }
        val repository = interactor.notificationsRepository
        // Page 1 with limit 2 skips the first two of t30, t20, t10 and leaves only t10, so pages
        // count from zero.
        assertEquals(listOf("t10"), repository.getNotificationsPageFlow(page = 1, limit = 2).map { it.title })
        // Offset 1 with limit 1 picks the second newest, t20.
        assertEquals(listOf("t20"), repository.getPagedNotifications(limit = 1, offset = 1).map { it.title })
        assertEquals(3, repository.getNotificationCount())

        // The flow's first emission is ordered newest first, so take(2) yields t30 and t20.
        val newest = interactor.getNotificationsFlow().first().take(2)
        assertEquals(listOf("com.android.chrome", "t30", "m"), newest[0].let { listOf(it.packageName, it.title, it.message) })
        // Deleting the two newest must report success and leave only t10. The two removed rows
        // must also show up in the stored blocked count.
        assertEquals(true, interactor.deleteNotifications(newest).isSuccess)
        assertEquals(listOf("t10"), interactor.getNotificationsFlow().first().map { it.title })
        assertEquals(2L, appData.getNotificationBlockedCount())
    }
}
