/*
 * Declares the queries for the whitelist_websites table: one-shot reads, a live Flow of every row,
 * a count, deletion by id, a lookup by name and a replacing insert. A check-then-insert helper is
 * built from the lookup and the insert.
 */
package com.app.adTranquilityPro.settingsmain.db.whitelist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface WhitelistWebsiteDao {

    @Query("SELECT * FROM whitelist_websites")
    suspend fun getAll(): List<WhitelistWebsiteEntity>

    @Query("SELECT * FROM whitelist_websites")
    fun observeAll(): Flow<List<WhitelistWebsiteEntity>>

    @Query("SELECT COUNT(*) FROM whitelist_websites")
    suspend fun getCount(): Int

    @Query("DELETE FROM whitelist_websites WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM whitelist_websites WHERE name = :name LIMIT 1")
    suspend fun findByName(name: String): WhitelistWebsiteEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: WhitelistWebsiteEntity)

    /**
     * Runs the name lookup and the insert in one transaction, so the check and the write commit
     * together.
     */
    @Transaction
    suspend fun addWebsiteIfNotExists(name: String) {
        if (findByName(name) != null) return
        insert(WhitelistWebsiteEntity(name = name))
    }
}
