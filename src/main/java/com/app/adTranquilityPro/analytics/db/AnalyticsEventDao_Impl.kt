/*
 * Implements AnalyticsEventDao by hand on top of Room: one insertion adapter binds entity fields
 * to an INSERT OR REPLACE statement, deletes build an IN list sized to the ids, and reads stream
 * the oldest row. Each write is wrapped in a Callable that runs in its own transaction only when
 * the returned Completable is subscribed. One payload converter serves both the write path (Bundle
 * to JSON) and the read path (JSON to Bundle), so both sides share the same Gson setup.
 */
package com.app.adTranquilityPro.analytics.db

import android.database.Cursor
import android.os.Bundle
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.Collections
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION", "Removal")
public class AnalyticsEventDao_Impl(
  __db: RoomDatabase,
) : AnalyticsEventDao {
  private val __analyticEventPayloadTypeConverter: AnalyticEventPayloadTypeConverter = AnalyticEventPayloadTypeConverter()

  private val __db: RoomDatabase

  private val __insertionAdapterOfAnalyticsEventEntity: EntityInsertionAdapter<AnalyticsEventEntity>

  init {
    this.__db = __db
    // The insert statement is reused by each insert call, and bind fills its four placeholders in
    // the column order listed in createQuery.
    this.__insertionAdapterOfAnalyticsEventEntity = object : EntityInsertionAdapter<AnalyticsEventEntity>(__db) {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `analytics_event` (`id`,`eventTime`,`eventName`,`eventPayload`) VALUES (?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: AnalyticsEventEntity) {
        statement.bindString(1, entity.id)
        statement.bindLong(2, entity.eventTime)
        statement.bindString(3, entity.eventName)
        // fromBundle turns a null payload into an empty string, so column 4 receives an empty
        // string here rather than SQL NULL.
        val _tmp: String? = __analyticEventPayloadTypeConverter.fromBundle(entity.eventPayload)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmp)
        }
      }
    }
  }

  public override fun addEvent(event: AnalyticsEventEntity): Completable {
    val _result: Callable<Unit?> = object : Callable<Unit?> {
      public override fun call(): Unit? {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the insert back before the error reaches the Completable.
        __db.beginTransaction()
        try {
          __insertionAdapterOfAnalyticsEventEntity.insert(event)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    }
    return Completable.fromCallable(_result)
  }

  public override fun addEventList(event: List<AnalyticsEventEntity>): Completable {
    val _result: Callable<Unit?> = object : Callable<Unit?> {
      public override fun call(): Unit? {
        __db.beginTransaction()
        try {
          // Every entity in the list is inserted under this one transaction, so a failure on any
          // of them leaves none written.
          __insertionAdapterOfAnalyticsEventEntity.insert(event)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    }
    return Completable.fromCallable(_result)
  }

  public override fun deleteEvents(eventIds: List<String>): Completable {
    val _result: Callable<Unit?> = object : Callable<Unit?> {
      public override fun call(): Unit? {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM analytics_event WHERE id in (")
        // The SQL text depends on the id count: for three ids, appendPlaceholders adds ?,?,? and
        // the loop below binds them at indexes 1, 2 and 3.
        val _inputSize: Int = eventIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item: String in eventIds) {
          _stmt.bindString(_argIndex, _item)
          _argIndex++
        }
        // Only the execution runs inside the transaction, because the statement was compiled and
        // bound before it.
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    }
    return Completable.fromCallable(_result)
  }

  public override fun listenToEventsChanges(): Flowable<List<AnalyticsEventEntity>> {
    val _sql: String = "SELECT * FROM analytics_event ORDER BY eventTime ASC LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Room re-runs this Callable and emits a fresh list whenever analytics_event is reported as
    // changed, so writes and deletes through this DAO lead to new emissions.
    return RxRoom.createFlowable(__db, arrayOf("analytics_event"), object : Callable<List<AnalyticsEventEntity>> {
      public override fun call(): List<AnalyticsEventEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfEventTime: Int = getColumnIndexOrThrow(_cursor, "eventTime")
          val _cursorIndexOfEventName: Int = getColumnIndexOrThrow(_cursor, "eventName")
          val _cursorIndexOfEventPayload: Int = getColumnIndexOrThrow(_cursor, "eventPayload")
          // Because of LIMIT 1, the list holds zero or one entity, and zero when the table is
          // empty.
          val _result: MutableList<AnalyticsEventEntity> = ArrayList<AnalyticsEventEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpEventTime: Long
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime)
            val _tmpEventName: String
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName)
            val _tmpEventPayload: String?
            if (_cursor.isNull(_cursorIndexOfEventPayload)) {
              _tmpEventPayload = null
            } else {
              _tmpEventPayload = _cursor.getString(_cursorIndexOfEventPayload)
            }
            var _tmpEventPayload_1: Bundle? = null
            if (_tmpEventPayload != null) {
              // An empty stored string also maps to null through toBundle, so rows written without
              // a payload read back with a null Bundle.
              _tmpEventPayload_1 = __analyticEventPayloadTypeConverter.toBundle(_tmpEventPayload)
            }
            val _item = AnalyticsEventEntity(_tmpId,_tmpEventTime,_tmpEventName,_tmpEventPayload_1)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query is kept for every re-run and goes back to the pool only when this
      // Callable is finalized.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * No converter classes are listed, since the payload converter is created directly as a field
   * above.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = Collections.emptyList()
  }
}
