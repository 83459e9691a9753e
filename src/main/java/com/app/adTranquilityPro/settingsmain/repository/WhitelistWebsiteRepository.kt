package com.app.adTranquilityPro.settingsmain.repository

import kotlinx.coroutines.flow.Flow

interface WhitelistWebsiteRepository {
    suspend fun getWebsites(): Result<List<WhitelistWebsite>>

    /**
     * Stream form of getWebsites, where each emission carries its own success or failure.
     */
    fun observeWebsites(): Flow<Result<List<WhitelistWebsite>>>

    suspend fun deleteWebsite(id: Long): Result<Unit>

    suspend fun addWebsite(url: String): Result<Unit>
}
