/*
 * Checks the app's Room database. Each test builds a fresh in-memory instance and runs DAO calls
 * for notifications, whitelist sites, analytics events, VPN logs and VPN stats. The checks cover
 * order, paging, de-duplication, Bundle payload round trips and deletes. The last test instead
 * writes a version-1 file by hand and opens it through the migration chain to version 7.
 * allowMainThreadQueries lets the blocking DAO calls run on the test thread.
 */
package com.app.adTranquilityPro.app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity
import com.app.adTranquilityPro.vpn.db.VpnLogEntity
import com.app.adTranquilityPro.vpn.db.VpnStatsEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Id 0 leaves the key to autoincrement, and the title encodes the time, e.g. time 30 gives
     * t30, so order can be read from the titles.
     */
    private fun notification(id: Long, time: Long) =
        NotificationEntity(id, "pkg", "t$time", "m", time, time, null)

    @Test
    fun notificationsArePagedNewestFirstCountedAndDeletedById() = runBlocking {
        val dao = db.notificationsDao()
        listOf(10L, 30L, 20L).forEach { dao.insertWithRetry(notification(0, it)) }
        // Newest first by time: limit 2 from offset 0 gives t30 and t20; offset 2 leaves only t10.
        assertEquals(listOf("t30", "t20"), dao.getPage(limit = 2, offset = 0).map { it.title })
        assertEquals(listOf("t10"), dao.getPage(limit = 2, offset = 2).map { it.title })
        dao.deleteByIds(emptyList())
        assertEquals(3, dao.getCount())
        // A one-row page yields the newest row's id, so deleting it leaves t20 and t10.
        dao.deleteByIds(dao.getPage(1, 0).map { it.id })
        assertEquals(listOf("t20", "t10"), dao.getAllNotifications().first().map { it.title })
    }

    @Test
    fun whitelistKeepsOneRowPerSite() = runBlocking {
        val dao = db.whitelistWebsiteDao()
        dao.addWebsiteIfNotExists("example.com")
        // The repeated name adds no second row.
        dao.addWebsiteIfNotExists("example.com")
        dao.addWebsiteIfNotExists("other.org")
        assertEquals(listOf("example.com", "other.org"), dao.observeAll().first().map { it.name })
        dao.deleteById(dao.findByName("example.com")!!.id)
        assertEquals(listOf("other.org"), dao.getAll().map { it.name })
        assertEquals(1, dao.getCount())
    }

    @Test
    fun analyticsEventsComeOldestFirstWithTheirPayload() {
        val dao = db.analyticsEventDao()
        val payload = Bundle().apply { putString("plan", "pro"); putLong("n", 3) }
        // Inserted newer first; the first emission holds exactly one row, the one with the lower
        // second value, and its Bundle comes back with both the String and the Long.
        dao.addEventList(listOf(AnalyticsEventEntity("b", 2, "second"), AnalyticsEventEntity("a", 1, "first", payload)))
            .blockingAwait()
        val oldest = dao.listenToEventsChanges().blockingFirst().single()
        assertEquals("first", oldest.eventName)
        assertEquals("pro", oldest.eventPayload!!.getString("plan"))
        assertEquals(3L, oldest.eventPayload!!.getLong("n"))
        // Deleting by an empty list is a no-op; deleting by the first field's value a leaves
        // second.
        dao.deleteEvents(emptyList()).blockingAwait()
        dao.deleteEvents(listOf("a")).blockingAwait()
        assertEquals("second", dao.listenToEventsChanges().blockingFirst().single().eventName)
    }

    @Test
    fun vpnLogsAndStatsAreStoredAndCleared() {
        db.vpnLogDao().insertLog(VpnLogEntity(0, "late", 5)).blockingAwait()
        db.vpnLogDao().insertLog(VpnLogEntity(0, "early", 1)).blockingAwait()
        assertEquals(listOf("early", "late"), db.vpnLogDao().getAllLogs().blockingFirst().map { it.message })
        db.vpnStatsDao().insertStats(VpnStatsEntity(inBytes = 7, outBytes = 8, connectedTimestamp = 9)).blockingAwait()
        assertEquals(listOf(7L), db.vpnStatsDao().getAllStats().blockingGet().map { it.inBytes })
        db.vpnStatsDao().clear().blockingAwait()
        assertEquals(0, db.vpnStatsDao().getAllStats().blockingGet().size)
    }

    @Test
    fun aVersionOneFileIsMigratedToSevenAndKeepsItsNotifications() = runBlocking {
        // The file name Room opens below; deleting it first means a file left by an earlier run
        // cannot skip the migration.
        val name = "AdTranquilityProDatabase"
        context.deleteDatabase(name)
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
            // The version-1 schema written by hand, with one row that must survive every step.
            it.execSQL("CREATE TABLE `NotificationsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `title` TEXT, `message` TEXT, `postedTimeMillis` INTEGER NOT NULL, `systemTimeMillis` INTEGER NOT NULL, `fullInfoJson` TEXT)")
            it.execSQL("INSERT INTO NotificationsTable (packageName, title, message, postedTimeMillis, systemTimeMillis) VALUES ('pkg', 'kept', 'm', 1, 1)")
            // Sets SQLite's user_version, which Room reads to choose the migrations to run.
            it.version = 1
        }
        // Room chains these by start and end version, 1 to 3 and then on up to 7; with a gap and
        // no fallback it throws on open.
        val migrated = Room.databaseBuilder(context, AppDatabase::class.java, name)
            .addMigrations(MigrationFrom1To3(1, 3), MigrationFrom3To4(3, 4), MigrationFrom4To5(4, 5),
                MigrationFrom5To6(5, 6), MigrationFrom6To7(6, 7))
            .build()
        try {
            assertEquals(listOf("kept"), migrated.notificationsDao().getPage(10, 0).map { it.title })
            migrated.whitelistWebsiteDao().addWebsiteIfNotExists("example.com")
            assertEquals(1, migrated.whitelistWebsiteDao().getCount())
            assertEquals(7, migrated.openHelper.readableDatabase.version)
        } finally {
            // Closed in finally so a failed assertion still releases the on-disk file.
            migrated.close()
        }
    }
}
