package com.app.adTranquilityPro.app.domain

import android.content.Context
import com.app.adTranquilityPro.app.repository.AppDataRepository
import java.util.UUID

/**
 * Stores the repository and context as public properties; the companion object is empty.
 */
class InstallationIdInteractor(val appDataRepository: AppDataRepository, val context: Context) {

    /** Makes a random id for this installation the first time and keeps it from then on. */
    fun ensureInstallationId() {
        if (appDataRepository.appSharedPreferences.getInstallationId().isEmpty()) {
            appDataRepository.setInstallationId(UUID.randomUUID().toString())
        }
    }

    companion object

}
