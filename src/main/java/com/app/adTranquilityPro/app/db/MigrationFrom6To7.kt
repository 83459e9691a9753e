/*
 * Room migration that creates the whitelist_websites table, which holds one required name per row
 * under an auto-incrementing id.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom6To7(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Its shape matches filter_words, and the two tables differ only in name.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `whitelist_websites` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`name` TEXT NOT NULL" +
                    ")"
        )
    }
}
