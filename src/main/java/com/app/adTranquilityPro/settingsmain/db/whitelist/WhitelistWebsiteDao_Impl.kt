/*
 * Backs each query of the whitelist interface with a RoomDatabase. Reads run a cursor inside a
 * Callable handed to CoroutinesRoom, which runs it on Room's executor and ties it to a
 * CancellationSignal. Writes run inside an explicit begin/end transaction. The insert adapter and
 * the delete statement are built once in init and shared by every call, while each read acquires
 * its own query and releases it once the cursor is done. addWebsiteIfNotExists reuses the
 * interface's default body, wrapped in an outer transaction.
 */
package com.app.adTranquilityPro.settingsmain.db.whitelist

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
class WhitelistWebsiteDao_Impl(
  database: RoomDatabase,
) : WhitelistWebsiteDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfWhitelistWebsiteEntity: EntityInsertionAdapter<WhitelistWebsiteEntity>

  private val __preparedStmtOfDeleteById: SharedSQLiteStatement
  init {
    this.__db = database
    this.__insertionAdapterOfWhitelistWebsiteEntity = object : EntityInsertionAdapter<WhitelistWebsiteEntity>(database) {
      // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. An entity built with the
      // default id 0 gets the next free id, while an entity with id 7 replaces any row already
      // holding 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `whitelist_websites` (`id`,`name`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: WhitelistWebsiteEntity) {
        // Bind indexes follow the column order in the insert text: 1 is id, 2 is name.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM whitelist_websites WHERE id = ?"
        return _query
      }
    }
  }

  public override suspend fun insert(entity: WhitelistWebsiteEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The finally block makes sure __db.endTransaction() runs even when the insert throws, so a failed insert
      // never leaves this pairing open.
      __db.beginTransaction()
      try {
        __insertionAdapterOfWhitelistWebsiteEntity.insert(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteById(id: Long): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The shared statement is acquired for this call and released in the outer finally, whether
      // the delete succeeds or throws, so later calls can reuse it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  public override suspend fun addWebsiteIfNotExists(name: String) {
    __db.withTransaction {
      // Calls the interface's default body, so findByName and insert run inside this outer
      // transaction and commit together. The begin/end pair in insert nests inside it.
      super@WhitelistWebsiteDao_Impl.addWebsiteIfNotExists(name)
    }
  }

  public override suspend fun getAll(): List<WhitelistWebsiteEntity> {
    val _sql: String = "SELECT * FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // The false flag means this read needs no transaction. The signal lets cancelling the
    // coroutine cancel the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<WhitelistWebsiteEntity>> {
      public override fun call(): List<WhitelistWebsiteEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          // The list is sized from the cursor's row count, so an empty table returns an empty
          // list.
          val _result: MutableList<WhitelistWebsiteEntity> = ArrayList<WhitelistWebsiteEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: WhitelistWebsiteEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            _item = WhitelistWebsiteEntity(_tmpId,_tmpName)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Releasing hands the query object back for reuse, so it must not be touched after this
          // line.
          _statement.release()
        }
      }
    })
  }

  public override fun observeAll(): Flow<List<WhitelistWebsiteEntity>> {
    val _sql: String = "SELECT * FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The flow reruns this Callable and emits a fresh list whenever a write invalidates the
    // whitelist_websites table.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("whitelist_websites"), object : Callable<List<WhitelistWebsiteEntity>> {
      public override fun call(): List<WhitelistWebsiteEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _result: MutableList<WhitelistWebsiteEntity> = ArrayList<WhitelistWebsiteEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: WhitelistWebsiteEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            _item = WhitelistWebsiteEntity(_tmpId,_tmpName)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed here, because every rerun of the flow reuses the same
          // statement.
          _cursor.close()
        }
      }

      // The statement shared by all reruns is released only when this Callable is finalized, not
      // after each emission.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) yields one row; the else branch falls back to 0 when the cursor has no row.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun findByName(name: String): WhitelistWebsiteEntity? {
    val _sql: String = "SELECT * FROM whitelist_websites WHERE name = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The name is bound as a parameter rather than spliced into the SQL, so quotes in a name need
    // no escaping.
    _statement.bindString(_argIndex, name)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<WhitelistWebsiteEntity?> {
      public override fun call(): WhitelistWebsiteEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          // The result stays null when no row matches. If several rows share the name, LIMIT 1
          // returns just one of them.
          val _result: WhitelistWebsiteEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            _result = WhitelistWebsiteEntity(_tmpId,_tmpName)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * The empty list means this DAO needs no type converters, since id and name map directly to
     * SQLite columns.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
