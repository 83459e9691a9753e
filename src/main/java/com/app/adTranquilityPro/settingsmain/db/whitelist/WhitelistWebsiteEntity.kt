package com.app.adTranquilityPro.settingsmain.db.whitelist

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 marks an unsaved row. Insert turns it into NULL, so the database assigns the id.
 */
@Entity(tableName = "whitelist_websites")
data class WhitelistWebsiteEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val name: String
) {
    companion object
}
