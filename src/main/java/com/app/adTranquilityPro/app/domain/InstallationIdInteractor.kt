package com.app.adTranquilityPro.app.domain

import android.content.Context
import com.app.adTranquilityPro.app.repository.AppDataRepository

/**
 * Stores the repository and context as public properties; the companion object is empty.
 */
class InstallationIdInteractor(val appDataRepository: AppDataRepository, val context: Context) {

    companion object

}
