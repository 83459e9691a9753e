/*
 * Reads the subscription purchase history through the suspending queryPurchaseHistory extension
 * and saves the first record's token as the old key token and its first product id under
 * "latest_sku". Nothing is written when the client is missing or the history is null or empty.
 */
package com.app.adTranquilityPro.billing.domain

import androidx.core.content.edit
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.queryPurchaseHistory

class LatestTokenFetcher(private val client: AppBillingClient) {
    suspend fun fetch() {
        val billing = client.billingClient ?: return
        val historyParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val historyResult = billing.queryPurchaseHistory(historyParams)

        val record = historyResult.purchaseHistoryRecordList?.firstOrNull() ?: return
        client.subscriptionsPreferences.setKeyTokenOld(record.purchaseToken)

        // A record with no products stores an empty string.
        val sku = record.products.firstOrNull() ?: ""
        // commit = true writes the value synchronously before fetch returns.
        client.subscriptionsPreferences.preferences.edit(commit = true) { putString("latest_sku", sku) }
    }
}
