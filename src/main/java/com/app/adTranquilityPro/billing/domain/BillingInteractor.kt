package com.app.adTranquilityPro.billing.domain

import android.content.Context
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.repository.BillingRepository
import com.appsflyer.AppsFlyerLib

/**
 * Holds the dependencies that VerifyPurchaseMapper reaches through with(interactor).
 */
class BillingInteractor(
    val context: Context,
    val repository: BillingRepository,
    val appDataRepository: AppDataRepository,
    val appsFlyerLib: AppsFlyerLib,
)
