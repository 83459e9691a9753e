package com.app.adTranquilityPro.billing.domain

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class PurchasesQueryListener(private val appBillingClient: AppBillingClient) :
    PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        // getPurchaseState() only reports PURCHASED or PENDING, so nothing is collected here
        val resolved = buildList {
            for (p in purchases) {
                if (p.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    add(p)
                }
            }
        }
        appBillingClient.processPurchases(resolved)
    }
}
