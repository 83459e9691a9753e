/*
 * Room entity for filter_words; an id of 0 lets the insert auto-generate the key.
 */
package com.app.adTranquilityPro.settingsmain.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "filter_words")
data class FilterWordEntity(
	@PrimaryKey(autoGenerate = true)
	val id: Long,
	val name: String
) {

	companion object

}
