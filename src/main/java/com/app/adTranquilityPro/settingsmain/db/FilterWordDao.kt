/*
 * Room DAO with one suspend query that reads every row of filter_words.
 */
package com.app.adTranquilityPro.settingsmain.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface FilterWordDao {

	@Query("SELECT * FROM filter_words")
	suspend fun getAll(): List<FilterWordEntity>

}
