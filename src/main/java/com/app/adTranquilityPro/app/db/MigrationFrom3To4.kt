/*
 * Room migration that creates the analytics_event table, keyed by a text id, with a required event
 * time and name and a payload column that may be NULL.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationFrom3To4(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Room checks the schema after migrating, so these column types and nullability must match
        // the entity.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `analytics_event` (" +
                    "`id` TEXT NOT NULL, " +
                    "`eventTime` INTEGER NOT NULL, " +
                    "`eventName` TEXT NOT NULL, " +
                    "`eventPayload` TEXT default NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
    }
}
