package com.app.adTranquilityPro.settingsmain.db.whitelist

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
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
      // nullif turns the default id 0 into NULL, so SQLite assigns a new rowid. Any other id
      // replaces the row that already has it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `whitelist_websites` (`id`,`name`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: WhitelistWebsiteEntity) {
        statement.i0(entity.id, 1)
        statement.R(2, entity.name)
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM whitelist_websites WHERE id = ?"
        return _query
      }
    }
  }

  public override suspend fun insert(entity: WhitelistWebsiteEntity): Unit = CoroutinesRoom.c(__db, object : Callable<Unit> {
    public override fun call() {
      // The finally block makes sure __db.g() runs even when the insert throws, so a failed insert
      // never leaves this pairing open.
      __db.c()
      try {
        __insertionAdapterOfWhitelistWebsiteEntity.insert(entity)
        __db.q()
      } finally {
        __db.g()
      }
    }
  })

  public override suspend fun deleteById(id: Long): Unit = CoroutinesRoom.c(__db, object : Callable<Unit> {
    public override fun call() {
      // The shared statement is taken and bound before the try. The outer finally hands it back on
      // every path so later deletes can reuse it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      _stmt.i0(id, _argIndex)
      try {
        __db.c()
        try {
          _stmt.V()
          __db.q()
        } finally {
          __db.g()
        }
      } finally {
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  public override suspend fun addWebsiteIfNotExists(name: String) {
    // Runs the interface's default body inside withTransaction, so findByName and insert see the
    // same database state.
    __db.withTransaction {
      super@WhitelistWebsiteDao_Impl.addWebsiteIfNotExists(name)
    }
  }

  public override suspend fun getAll(): List<WhitelistWebsiteEntity> {
    val _sql: String = "SELECT * FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.c(0, _sql)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.b(__db, _cancellationSignal, object : Callable<List<WhitelistWebsiteEntity>> {
      public override fun call(): List<WhitelistWebsiteEntity> {
        val _cursor: Cursor = DBUtil.b(__db, _statement, false)
        try {
          val _cursorIndexOfId: Int = CursorUtil.b(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.b(_cursor, "name")
          // The cursor's row count presizes the list, so adding rows never grows it.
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
          // This statement serves one query only, so it is released right after its cursor closes.
          _statement.d()
        }
      }
    })
  }

  public override fun observeAll(): Flow<List<WhitelistWebsiteEntity>> {
    val _sql: String = "SELECT * FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.c(0, _sql)
    // The flow is tied to whitelist_websites and runs the query again whenever that table changes.
    return CoroutinesRoom.a(__db, arrayOf("whitelist_websites"), object : Callable<List<WhitelistWebsiteEntity>> {
      public override fun call(): List<WhitelistWebsiteEntity> {
        val _cursor: Cursor = DBUtil.b(__db, _statement, false)
        try {
          val _cursorIndexOfId: Int = CursorUtil.b(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.b(_cursor, "name")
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
        }
      }

      // The same statement is reused on every re-query, so it is released only when this callable
      // is collected, not after each run.
      protected fun finalize() {
        _statement.d()
      }
    })
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM whitelist_websites"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.c(0, _sql)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.b(__db, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = DBUtil.b(__db, _statement, false)
        try {
          val _result: Int
          // If the cursor has no row, the count falls back to 0 instead of reading an empty
          // cursor.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          _statement.d()
        }
      }
    })
  }

  public override suspend fun findByName(name: String): WhitelistWebsiteEntity? {
    val _sql: String = "SELECT * FROM whitelist_websites WHERE name = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.c(1, _sql)
    var _argIndex: Int = 1
    _statement.R(_argIndex, name)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.b(__db, _cancellationSignal, object : Callable<WhitelistWebsiteEntity?> {
      public override fun call(): WhitelistWebsiteEntity? {
        val _cursor: Cursor = DBUtil.b(__db, _statement, false)
        try {
          val _cursorIndexOfId: Int = CursorUtil.b(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.b(_cursor, "name")
          // LIMIT 1 means at most one row comes back. A missing name yields null rather than an
          // error.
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
          _statement.d()
        }
      }
    })
  }
}
