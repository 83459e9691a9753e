/*
 * Wraps the whitelist DAO so each call returns a Result holding either the value or the thrown
 * exception; fetches, adds and deletes share one mutex, so they never overlap one another.
 */
package com.app.adTranquilityPro.settingsmain.repository

import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WhitelistWebsiteRepositoryImpl(
    private val whitelistWebsiteDao: WhitelistWebsiteDao
) : WhitelistWebsiteRepository {

    // Serializes reads and writes of the whitelist table
    private val mutex = Mutex()

    override suspend fun getWebsites(): Result<List<WhitelistWebsiteEntity>> = runCatching {
        // Only this fetch moves to the IO dispatcher; add and delete run on whatever dispatcher
        // the caller uses.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                whitelistWebsiteDao.getAll()
            }
        }
    }


    /**
     * Returns the DAO flow directly, with no mutex and no Result wrapper, so any failure reaches
     * the collector.
     */
    override fun observeWebsites(): Flow<List<WhitelistWebsiteEntity>> = whitelistWebsiteDao.observeAll()

    override suspend fun addWebsite(url: String): Result<Unit> = runCatching {
        mutex.withLock {
            whitelistWebsiteDao.addWebsiteIfNotExists(url)
        }
    }

    override suspend fun deleteWebsite(id: Long): Result<Unit> = runCatching {
        mutex.withLock {
            whitelistWebsiteDao.deleteById(id)
        }
    }

    /**
     * Reads the count without taking the mutex, unlike the other one-shot calls.
     */
    suspend fun getWebsitesSize(): Result<Int> = runCatching {
        whitelistWebsiteDao.getCount()
    }
}
