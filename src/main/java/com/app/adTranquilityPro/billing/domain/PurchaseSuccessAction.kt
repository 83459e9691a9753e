/*
 * When run, it emits a Success status on the app billing client's purchase status subject.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.billingclient.api.Purchase

import io.reactivex.rxjava3.functions.Action

class PurchaseSuccessAction(
    private val billingClient: AppBillingClient,
    private val purchasesList: List<Purchase>
) : Action {
    override fun run() {
        // subscriptionId gets the first purchase's token; the server flag is always true.
        billingClient.purchaseStatusSubject.onNext(
            PurchaseStatus.Success(
                true,
                purchasesList.first().purchaseToken
            )
        )
    }
}
