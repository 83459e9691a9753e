/*
 * Room migration that creates the filter_words table, which holds one required name per row under
 * an auto-incrementing id.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom5To6(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes the step harmless if the table is already present.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `filter_words` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`name` TEXT NOT NULL" +
                    ")"
        )
    }
}
