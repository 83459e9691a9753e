/*
 * Result of verifying a purchase: every case carries a PurchaseStatus, and only Success also
 * carries the active subscription info it produced.
 */
package com.app.adTranquilityPro.subscriptions.ui.plans

import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

sealed class VerifyPurchaseData(private val status: PurchaseStatus) {

    data class Success(
        val status: PurchaseStatus,
        val info: ActiveSubscriptionsInfo,
    ) : VerifyPurchaseData(status)

    /**
     * Other covers every verification outcome that has no active subscription info.
     */
    data class Other(val status: PurchaseStatus) : VerifyPurchaseData(status)
}
