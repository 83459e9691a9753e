package com.app.adTranquilityPro.app.db

import com.app.adTranquilityPro.app.repository.AppDataRepository

/**
 * Holds the repository and the file-backed preferences. The class body declares no members.
 */
class MigrationFromFileAppPreferences(
    private val appDataRepository: AppDataRepository,
    private val appFilePreferences: AppFileSharedPreferences
) {
}
