/*
 * Room migration that creates the vpn_log table, which has a required integer id as primary key, a
 * message and a millisecond timestamp. The start and end versions are passed in rather than fixed
 * by the class.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom1To3(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this run on a database that already has the table.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `vpn_log` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`message` TEXT NOT NULL, " +
                    "`systemTimeMillis` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
    }
}
