/*
 * Turns a verification error into a Success status that carries the last purchase's token with
 * serverRequestSuccess false. processPurchases stored the first purchase's token, so the two
 * differ when several purchases are verified together.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Consumer

class PurchaseFailureConsumer(
    private val appBillingClient: AppBillingClient,
    private val purchases: List<Purchase>
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        appBillingClient.purchaseStatusSubject
            .onNext(
                PurchaseStatus.Success(
                    subscriptionId = purchases[purchases.size-1].purchaseToken,
                    serverRequestSuccess = false
                )
            )
    }
}
