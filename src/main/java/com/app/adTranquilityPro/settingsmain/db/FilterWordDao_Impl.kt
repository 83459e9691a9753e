/*
 * Room implementation of FilterWordDao. getAll runs a fixed SELECT through CoroutinesRoom and maps
 * each cursor row to a FilterWordEntity by looking up the column positions. The constructor also
 * builds an insertion adapter and a shared DELETE-by-id statement on the same database. The
 * acquired query and the cursor are released in a finally block, so they are freed even if mapping
 * throws.
 */
package com.app.adTranquilityPro.settingsmain.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

public class FilterWordDao_Impl(
  __db: RoomDatabase,
) : FilterWordDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfFilterWordEntity: EntityInsertionAdapter<FilterWordEntity>

  private val __preparedStmtOfDelete: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfFilterWordEntity = object : EntityInsertionAdapter<FilterWordEntity>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. For example,
      // FilterWordEntity(0, "ads") gets a generated id, id 5 is stored as 5, and an id already
      // present aborts the insert.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `filter_words` (`id`,`name`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FilterWordEntity) {
        // Bind indexes are 1-based and follow the placeholder order: id first, then name.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
      }
    }
    this.__preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM filter_words WHERE id=?"
        return _query
      }
    }
  }

  public override suspend fun getAll(): List<FilterWordEntity> {
    val _sql: String = "SELECT * FROM filter_words"
    var _argCount: Int = 0
    // Zero arguments because the SQL has no placeholders; the pooled query must be released after
    // use, which the finally block does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    // false means no transaction is opened; the CancellationSignal lets a cancelled coroutine
    // cancel the running query.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object :
        Callable<List<FilterWordEntity>> {
      public override fun call(): List<FilterWordEntity> {
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          // Column positions are looked up once by name before the loop, and a missing column
          // throws instead of reading the wrong field.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _result: MutableList<FilterWordEntity> = mutableListOf<FilterWordEntity>()
          while (_cursor.moveToNext()) {
            val _item: FilterWordEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            _item = FilterWordEntity(_tmpId,_tmpName)
            _result.add(_item)
          }
          // An empty table gives an empty list, not null.
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
