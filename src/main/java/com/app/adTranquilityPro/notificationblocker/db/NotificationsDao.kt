package com.app.adTranquilityPro.notificationblocker.db

import android.database.sqlite.SQLiteDatabaseLockedException
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationsDao {
    /**
     * Newest first. Page n of size s uses offset n*s, e.g. page 2 of 20 skips 40 rows.
     */
    @Query("""
    SELECT * FROM NotificationEntity 
    ORDER BY postedTimeMillis DESC 
    LIMIT :limit OFFSET :offset
""")
    suspend fun getRange(offset: Int, limit: Int): List<NotificationEntity>

    /**
     * Emits the whole list again on every table change.
     */
    @Query("SELECT * FROM NotificationEntity ORDER BY postedTimeMillis DESC")
    fun getAll(): Flow<List<NotificationEntity>>

    @Query("DELETE FROM NotificationEntity")
    suspend fun deleteAll()

    @Insert
    suspend fun insertAll(vpnLogsPojos: List<NotificationEntity>)

    @Insert
    suspend fun insert(vpnLog: NotificationEntity)

    @Delete
    suspend fun delete(vpnLog: NotificationEntity)

    /**
     * Makes at most 3 attempts, waiting 200 ms after each locked-database failure. Other
     * exceptions propagate at once. After three failures the last locked exception is rethrown.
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
