/*
 * Supplies cursors to SQLiteDatabase queries in one of two ways chosen by kind: it binds a
 * SupportSQLiteQuery's arguments onto the framework query before wrapping that query in an
 * SQLiteCursor, or it hands all four factory arguments to a stored function and casts the result
 * to Cursor.
 */
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

// Cursor factory that either binds a support query's arguments or delegates to a four-argument function
class a_2(val kind: Int, val argument: Any?) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        when (kind) {
            0 -> {
                val supportQuery = argument as SupportSQLiteQuery
                // The query is asserted non-null here, and binding happens before the cursor is
                // built so that the cursor runs with the bound arguments.
                supportQuery.bindTo(FrameworkSQLiteProgram(query!!))
                return SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val factory = argument as Function4<Any?, Any?, Any?, Any?, Any?>
                return factory.invoke(db, masterQuery, editTable, query) as Cursor
            }
        }
    }
}
