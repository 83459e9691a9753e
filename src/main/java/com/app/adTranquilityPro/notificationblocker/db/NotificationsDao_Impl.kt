/*
 * Stores, reads and deletes notification rows in NotificationsTable through Room. Every write runs
 * through CoroutinesRoom.execute with the transaction flag set and is wrapped in begin,
 * mark-successful and end calls, so a statement that throws leaves the table unchanged. Every read
 * maps cursor rows to NotificationEntity the same way: the nullable text columns are checked with
 * isNull, and the id and both timestamps are read as longs. Both list reads sort by
 * systemTimeMillis descending, so a page taken with getPage lines up with the same slice of the
 * live flow. The insert adapter is built once in init and reused by every insert.
 */
package com.app.adTranquilityPro.notificationblocker.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Implements NotificationsDao against the given RoomDatabase, which every query and statement
 * below runs on.
 */
@Suppress("UNCHECKED_CAST")
public class NotificationsDao_Impl(
  __db: RoomDatabase,
) : NotificationsDao {
  /**
   * Database used to compile statements, run queries and open transactions, and to which the
   * insertion adapter is bound.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init; it caches the compiled INSERT, so repeated inserts do not recompile the
   * SQL.
   */
  private val __insertionAdapterOfNotificationEntity: EntityInsertionAdapter<NotificationEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfNotificationEntity = object :
        EntityInsertionAdapter<NotificationEntity>(__db) {
      // nullif turns an id of 0 into NULL, so an entity built with id 0 does not store 0 as its
      // key. OR ABORT makes a constraint conflict throw and cancel the statement.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `NotificationsTable` (`id`,`packageName`,`title`,`message`,`postedTimeMillis`,`systemTimeMillis`,`fullInfoJson`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Placeholders 1 to 7 follow the column order of the INSERT text; adding or reordering a
      // column means changing both together.
      protected override fun bind(statement: SupportSQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.id)
        val _tmpPackageName: String? = entity.packageName
        // The nullable text fields get an explicit bindNull, since bindString needs a non-null
        // value.
        if (_tmpPackageName == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpPackageName)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpTitle)
        }
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpMessage)
        }
        // Both timestamps are non-null longs and are bound as they are.
        statement.bindLong(5, entity.postedTimeMillis)
        statement.bindLong(6, entity.systemTimeMillis)
        val _tmpFullInfoJson: String? = entity.fullInfoJson
        if (_tmpFullInfoJson == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpFullInfoJson)
        }
      }
    }
    // The remaining adapter and statements are constructed but never kept
    object : EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      override fun createQuery(): String = "DELETE FROM `NotificationsTable` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String = "DELETE FROM NotificationsTable WHERE id = ?"
    }
    object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String =
          "DELETE FROM NotificationsTable WHERE id = (SELECT MIN(id) FROM NotificationsTable)"
    }
  }

  /**
   * Forwards to the default body declared on NotificationsDao, which in turn reaches insert
   * through this object.
   */
  public override suspend fun insertWithRetry(entity: NotificationEntity): Unit =
      super.insertWithRetry(entity)

  /**
   * The true flag runs the block as a write transaction, off the caller's thread.
   */
  public override suspend fun insert(entity: NotificationEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
        // finally block rolls the row back.
        __insertionAdapterOfNotificationEntity.insert(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun getAllNotifications(): Flow<List<NotificationEntity>> {
    // Newest first by systemTimeMillis, the time recorded on the device, not postedTimeMillis.
    val _sql: String = "SELECT * FROM NotificationsTable ORDER BY systemTimeMillis DESC"
    // Zero bind arguments: the query has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Room runs the query again whenever NotificationsTable is invalidated by a write, so
    // collectors get the whole list anew after each insert or delete.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("NotificationsTable"), object :
        Callable<List<NotificationEntity>> {
      public override fun call(): List<NotificationEntity> {
        // The statement is not released here because the flow runs this query again on each
        // change.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of reading the wrong index.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor, "packageName")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
          val _cursorIndexOfPostedTimeMillis: Int = getColumnIndexOrThrow(_cursor, "postedTimeMillis")
          val _cursorIndexOfSystemTimeMillis: Int = getColumnIndexOrThrow(_cursor, "systemTimeMillis")
          val _cursorIndexOfFullInfoJson: Int = getColumnIndexOrThrow(_cursor, "fullInfoJson")
          // Capacity is set from the cursor row count, so the list does not grow while rows are
          // added.
          val _result: MutableList<NotificationEntity> = ArrayList<NotificationEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NotificationEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            // A NULL column becomes a null field, not an empty string; the same holds for title,
            // message and fullInfoJson.
            val _tmpPackageName: String?
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpMessage: String?
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
            }
            val _tmpPostedTimeMillis: Long
            _tmpPostedTimeMillis = _cursor.getLong(_cursorIndexOfPostedTimeMillis)
            val _tmpSystemTimeMillis: Long
            _tmpSystemTimeMillis = _cursor.getLong(_cursorIndexOfSystemTimeMillis)
            val _tmpFullInfoJson: String?
            if (_cursor.isNull(_cursorIndexOfFullInfoJson)) {
              _tmpFullInfoJson = null
            } else {
              _tmpFullInfoJson = _cursor.getString(_cursorIndexOfFullInfoJson)
            }
            // Arguments follow the NotificationEntity constructor order: id, packageName, title,
            // message, postedTimeMillis, systemTimeMillis, fullInfoJson.
            _item =
                NotificationEntity(_tmpId,_tmpPackageName,_tmpTitle,_tmpMessage,_tmpPostedTimeMillis,_tmpSystemTimeMillis,_tmpFullInfoJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Returns the query object to Room's pool only when this callable is finalized, after the
      // flow no longer holds it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * The SQL text depends on the list size, so it is built and compiled on every call.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = StringBuilder()
      _stringBuilder.append("DELETE FROM  NotificationsTable WHERE id IN (")
      val _inputSize: Int = ids.size
      // Adds one placeholder per id; for ids [3, 7, 9] the text ends in IN (?,?,?), and those are
      // bound as 1 to 3.
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      // Bind indexes start at 1, as SQLite requires; a duplicate id takes its own placeholder and
      // matches the same row.
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Runs without a transaction and returns the current row count once; it does not track later
   * changes.
   */
  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM NotificationsTable"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) yields a single row, so column 0 holds the count, for example 0 for an empty
          // table.
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          // Released right after one use, unlike the flow query, because this statement never runs
          // again.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns one slice of the same newest-first order used by getAllNotifications.
   */
  public override suspend fun getPage(limit: Int, offset: Int): List<NotificationEntity> {
    val _sql: String = "SELECT * FROM NotificationsTable ORDER BY systemTimeMillis DESC LIMIT ? OFFSET ?"
    // Two bind arguments, for LIMIT and OFFSET in that order.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    // With limit 20 and offset 40, rows 41 to 60 of the sorted table are returned, or fewer near
    // the end.
    _statement.bindLong(_argIndex, limit.toLong())
    _argIndex = 2
    _statement.bindLong(_argIndex, offset.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<NotificationEntity>> {
      public override fun call(): List<NotificationEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor, "packageName")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
          val _cursorIndexOfPostedTimeMillis: Int = getColumnIndexOrThrow(_cursor, "postedTimeMillis")
          val _cursorIndexOfSystemTimeMillis: Int = getColumnIndexOrThrow(_cursor, "systemTimeMillis")
          val _cursorIndexOfFullInfoJson: Int = getColumnIndexOrThrow(_cursor, "fullInfoJson")
          // Each row is mapped exactly as in getAllNotifications, so a change to the columns must
          // be made in both places.
          val _result: MutableList<NotificationEntity> = ArrayList<NotificationEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NotificationEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpPackageName: String?
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpMessage: String?
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
            }
            val _tmpPostedTimeMillis: Long
            _tmpPostedTimeMillis = _cursor.getLong(_cursorIndexOfPostedTimeMillis)
            val _tmpSystemTimeMillis: Long
            _tmpSystemTimeMillis = _cursor.getLong(_cursorIndexOfSystemTimeMillis)
            val _tmpFullInfoJson: String?
            if (_cursor.isNull(_cursorIndexOfFullInfoJson)) {
              _tmpFullInfoJson = null
            } else {
              _tmpFullInfoJson = _cursor.getString(_cursorIndexOfFullInfoJson)
            }
            _item =
                NotificationEntity(_tmpId,_tmpPackageName,_tmpTitle,_tmpMessage,_tmpPostedTimeMillis,_tmpSystemTimeMillis,_tmpFullInfoJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released once the page is read, because each call acquires its own statement.
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * The entity needs no type converters, so Room gets an empty list.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
