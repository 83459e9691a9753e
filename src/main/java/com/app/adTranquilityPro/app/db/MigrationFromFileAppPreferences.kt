package com.app.adTranquilityPro.app.db

import com.app.adTranquilityPro.app.extensions.editPreferences
import com.app.adTranquilityPro.app.repository.AppDataRepository
import kotlinx.coroutines.runBlocking

/**
 * Copies the block-notification choice kept in the file preferences into the app's own stores,
 * once: the app version it ran at is then kept under was_upgraded.
 */
class MigrationFromFileAppPreferences(
    private val appDataRepository: AppDataRepository,
    private val appFilePreferences: AppFileSharedPreferences
) {
    fun migrateIfNeeded() {
        val preferences = appDataRepository.appSharedPreferences.preferences
        if (preferences.contains(KEY_WAS_UPGRADED)) return
        runBlocking { appDataRepository.setBlockNotification(appFilePreferences.isBlockNotification()) }
        preferences.editPreferences {
            putInt(KEY_WAS_UPGRADED, appDataRepository.appSharedPreferences.getAppVersionCode())
        }
    }

    private companion object {
        const val KEY_WAS_UPGRADED = "was_upgraded"
    }
}
