/*
 * Room DAO for stored notifications: offset paging and a Flow of every row, both newest first by
 * systemTimeMillis, plus a count, deletion by id list, and inserts that are retried when the
 * database is locked.
 */
package com.app.adTranquilityPro.notificationblocker.db

import android.database.sqlite.SQLiteDatabaseLockedException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationsDao {
    /**
     * With limit 20 and offset 40, rows 41 to 60 come back, which is the third page of
     * newest-first rows.
     */
    @Query("""
    SELECT * FROM NotificationsTable 
    ORDER BY systemTimeMillis DESC 
    LIMIT :limit OFFSET :offset
""")
    suspend fun getPage(limit: Int, offset: Int): List<NotificationEntity>

    @Query("SELECT * FROM NotificationsTable ORDER BY systemTimeMillis DESC")
    fun getAllNotifications(): Flow<List<NotificationEntity>>

    @Query("DELETE FROM  NotificationsTable WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("SELECT COUNT(*) FROM NotificationsTable")
    suspend fun getCount(): Int

    @Insert
    suspend fun insert(entity: NotificationEntity)

    suspend fun insertWithRetry(entity: NotificationEntity) = runQueryWithRetry {
        insert(entity)
    }

    /**
     * Runs block up to three times, waiting 200 ms after each SQLiteDatabaseLockedException. Any
     * other exception is thrown at once. After the third locked failure, the last lock exception
     * is rethrown.
     */
    suspend fun <T> runQueryWithRetry(block: suspend () -> T): T {
        var lastException: SQLiteDatabaseLockedException? = null
        repeat(3) { attempt ->
            try {
                return block()
            } catch (e: SQLiteDatabaseLockedException) {
                lastException = e
                delay(200) // ждём перед повтором
            }
        }
        throw lastException ?: IllegalStateException("Unknown error")
    }

}
