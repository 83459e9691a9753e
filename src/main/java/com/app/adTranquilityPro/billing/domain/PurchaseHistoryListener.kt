/*
 * Handles a purchases query result: it resets the stored old token, then keeps the token of the
 * newest purchase whose first product is a key in the subscription preferences, and ends by
 * calling queryPurchases on the app billing client. Each newer match launches a
 * SubscriptionCheckRunner on the IO dispatcher in the client's scope.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class PurchaseHistoryListener(private val billingClient: AppBillingClient) :
    PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchaseHistoryRecords: MutableList<Purchase>
    ) {
        // Reset before the scan so a token from an earlier response is not kept.
        billingClient.subscriptionsPreferences.setKeyTokenOld("")
        if (purchaseHistoryRecords.size > 0) {
            var purchasetoken: String
            var subDate = 0L
            // Keep the token of the newest purchase whose plan is stored in preferences.
            for (purchase in purchaseHistoryRecords) {
                Timber.i("getUserPlans sku")
                Timber.d(purchase.products[0])
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val purchaseJson = JSONObject(purchase.originalJson)
                    // optLong gives 0 when purchaseTime is absent, and the comparison is strict,
                    // so such purchases never match; times 100 then 200 keep 200, and 200 then 100
                    // also keep 200.
                    if (subDate < purchaseJson.optLong("purchaseTime")
                        && billingClient.subscriptionsPreferences.preferences.contains(purchase.products[0])
                    ) {
                        subDate = purchaseJson.optLong("purchaseTime")
                        purchasetoken = purchase.purchaseToken
                        billingClient.subscriptionsPreferences.setKeyTokenOld(purchasetoken)
                        billingClient.scope.launch(Dispatchers.IO) {
                            SubscriptionCheckRunner(billingClient).run()
                        }
                    }
                }
            }
        } else {
            Timber.i("getUserPlans")
            Timber.d("Purchase History Record not found size 0")
        }
        billingClient.queryPurchases()
    }
}
