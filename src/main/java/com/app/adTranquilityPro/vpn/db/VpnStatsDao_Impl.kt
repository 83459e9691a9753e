/*
 * Implements VpnStatsDao on a RoomDatabase with explicit SQL and cursor mapping. Writes go through
 * two objects made once in init: an insertion adapter for rows and a reusable DELETE statement for
 * clear. Both insertStats and clear return Completables that do their work only when subscribed,
 * each inside its own transaction. getAllStats reads the table once per subscription through a
 * Single, so unlike the log DAO it does not re-emit when vpn_stats changes.
 */
package com.app.adTranquilityPro.vpn.db

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

@Suppress("ClassName", "DeprecatedCallableAddReplaceWith", "DEPRECATION", "RemoveExplicitTypeArguments", "RemoveRedundantQualifierName", "RemoveRedundantSpread", "SpellCheckingInspection", "UNCHECKED_CAST", "unused")
class VpnStatsDao_Impl(
  __db: RoomDatabase,
) : VpnStatsDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfVpnStatsEntity: EntityInsertionAdapter<VpnStatsEntity>

  /**
   * SharedSQLiteStatement hands out one compiled DELETE for reuse across clear calls; acquire and
   * release must stay paired.
   */
  private val __preparedStmtOfClear: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfVpnStatsEntity = object : EntityInsertionAdapter<VpnStatsEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `vpn_stats` (`id`,`inBytes`,`outBytes`,`connectedTimestamp`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VpnStatsEntity) {
        // Positions 1 to 4 match the column list id, inBytes, outBytes, connectedTimestamp in the
        // INSERT above.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.inBytes)
        statement.bindLong(3, entity.outBytes)
        statement.bindLong(4, entity.connectedTimestamp)
      }
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM vpn_stats"
        return _query
      }
    }
  }

  public override fun insertStats(statsEntity: VpnStatsEntity): Completable {
    val _action: Callable<Void?> = object : Callable<Void?> {
      public override fun call(): Void? {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction()
        try {
          __insertionAdapterOfVpnStatsEntity.insert(statsEntity)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    }
    return Completable.fromCallable(_action)
  }

  public override fun clear(): Completable {
    val _action: Callable<Void?> = object : Callable<Void?> {
      public override fun call(): Void? {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the pool even if the delete or commit fails.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
        try {
          __db.beginTransaction()
          try {
            // Deletes every row; on an empty table it simply affects zero rows.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfClear.release(_stmt)
        }
        return null
      }
    }
    // Deferred like insertStats; repeated subscriptions clear the table again each time.
    return Completable.fromCallable(_action)
  }

  public override fun getAllStats(): Single<List<VpnStatsEntity>> {
    val _sql: String = "SELECT * FROM vpn_stats"
    // No placeholders, so zero bind arguments; the query object is released only in finalize
    // below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // A Single runs the callable on each subscription and emits one list; it does not watch the
    // table for changes.
    return Single.fromCallable(object : Callable<List<VpnStatsEntity>> {
      public override fun call(): List<VpnStatsEntity> {
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfInBytes: Int = getColumnIndexOrThrow(_cursor, "inBytes")
          val _cursorIndexOfOutBytes: Int = getColumnIndexOrThrow(_cursor, "outBytes")
          val _cursorIndexOfConnectedTimestamp: Int = getColumnIndexOrThrow(_cursor, "connectedTimestamp")
          // Without ORDER BY the row order is whatever SQLite returns; an empty table yields an
          // empty list.
          val _result: MutableList<VpnStatsEntity> = ArrayList<VpnStatsEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VpnStatsEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpInBytes: Long
            _tmpInBytes = _cursor.getLong(_cursorIndexOfInBytes)
            val _tmpOutBytes: Long
            _tmpOutBytes = _cursor.getLong(_cursorIndexOfOutBytes)
            val _tmpConnectedTimestamp: Long
            _tmpConnectedTimestamp = _cursor.getLong(_cursorIndexOfConnectedTimestamp)
            _item = VpnStatsEntity(_tmpId,_tmpInBytes,_tmpOutBytes,_tmpConnectedTimestamp)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed even when a missing column makes getColumnIndexOrThrow throw.
          _cursor.close()
        }
      }

      // The pooled query goes back only once the callable is garbage-collected, since a
      // resubscribed Single reruns it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
