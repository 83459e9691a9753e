/*
 * Room migration that creates the vpn_stats table, which holds inbound and outbound byte counts
 * and a connection timestamp, all required.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom4To5(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `vpn_stats` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`inBytes` INTEGER NOT NULL, " +
                    "`outBytes` INTEGER NOT NULL, " +
                    "`connectedTimestamp` INTEGER NOT NULL" +
                    ")"
        )
    }
}
