/*
 * Implements VpnLogDao on a RoomDatabase with explicit SQL and cursor mapping. insertLog returns a
 * Completable whose callable runs the shared insertion adapter inside a transaction, so nothing is
 * written until it is subscribed. getAllLogs wraps a cursor read in RxRoom.createFlowable, which
 * reruns the query whenever the vpn_log table is invalidated. Each successful insertLog therefore
 * makes active subscribers of getAllLogs receive a fresh full list.
 */
package com.app.adTranquilityPro.vpn.db

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.Callable

@Suppress("ClassName", "DeprecatedCallableAddReplaceWith", "DEPRECATION", "RemoveExplicitTypeArguments", "RemoveRedundantQualifierName", "RemoveRedundantSpread", "SpellCheckingInspection", "UNCHECKED_CAST", "unused")
class VpnLogDao_Impl(
  __db: RoomDatabase,
) : VpnLogDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfVpnLogEntity: EntityInsertionAdapter<VpnLogEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfVpnLogEntity = object : EntityInsertionAdapter<VpnLogEntity>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid; a nonzero id is
      // stored as given, and a duplicate id aborts the insert with a constraint error.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `vpn_log` (`id`,`message`,`systemTimeMillis`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: VpnLogEntity) {
        // Bind indexes are 1-based and must follow the column order of the INSERT above.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.message)
        statement.bindLong(3, entity.systemTimeMillis)
      }
    }
  }

  override fun insertLog(statsEntity: VpnLogEntity): Completable {
    val _action: Callable<Void?> = object : Callable<Void?> {
      public override fun call(): Void? {
        // endTransaction in finally rolls the insert back if it threw before
        // setTransactionSuccessful, so a failed insert leaves no partial row.
        __db.beginTransaction()
        try {
          __insertionAdapterOfVpnLogEntity.insert(statsEntity)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
        return null
      }
    }
    // The callable runs only at subscription time; an exception from it reaches the subscriber as
    // onError.
    return Completable.fromCallable(_action)
  }

  public override fun getAllLogs(): Flowable<List<VpnLogEntity>> {
    val _sql: String = "SELECT * FROM vpn_log ORDER BY systemTimeMillis ASC"
    // The query has no placeholders, hence zero arguments; the pooled statement is kept for the
    // Flowable's whole life because the callable may run many times.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return RxRoom.createFlowable(__db, arrayOf("vpn_log"), object : Callable<List<VpnLogEntity>> {
      public override fun call(): List<VpnLogEntity> {
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
          val _cursorIndexOfSystemTimeMillis: Int = getColumnIndexOrThrow(_cursor, "systemTimeMillis")
          // getCount presizes the list; an empty table yields an empty list rather than an error.
          val _result: MutableList<VpnLogEntity> = ArrayList<VpnLogEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VpnLogEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpMessage: String
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
            val _tmpSystemTimeMillis: Long
            _tmpSystemTimeMillis = _cursor.getLong(_cursorIndexOfSystemTimeMillis)
            _item = VpnLogEntity(_tmpId,_tmpMessage,_tmpSystemTimeMillis)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close()
        }
      }

      // Returns the pooled query object only when the callable is garbage-collected, after which
      // it can no longer rerun.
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
