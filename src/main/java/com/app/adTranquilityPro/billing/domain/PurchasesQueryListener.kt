/*
 * Narrows a subscription query result to purchases in the PURCHASED state and passes them to
 * processPurchases. The response code is not checked, and a result with no completed purchases
 * makes processPurchases return at once.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class PurchasesQueryListener(private val appBillingClient: AppBillingClient) :
    PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        // Only completed purchases are sent for verification; pending ones wait for their update.
        val resolved = buildList {
            for (p in purchases) {
                if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    add(p)
                }
            }
        }
        appBillingClient.processPurchases(resolved)
    }
}
