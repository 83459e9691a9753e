package com.app.adTranquilityPro.settingsmain.repository

import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import kotlinx.coroutines.flow.Flow

/** A whitelisted website as stored: its id and its name (the address the user typed). */
typealias WhitelistWebsite = WhitelistWebsiteEntity

interface WhitelistWebsiteRepository {
    suspend fun getWebsites(): Result<List<WhitelistWebsite>>

    /**
     * Stream form of getWebsites: the whole list again on every change of the table.
     */
    fun observeWebsites(): Flow<List<WhitelistWebsite>>

    suspend fun deleteWebsite(id: Long): Result<Unit>

    suspend fun addWebsite(url: String): Result<Unit>
}
