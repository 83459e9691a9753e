package com.app.adTranquilityPro.billing.domain

import io.reactivex.rxjava3.functions.Action

class BillingClientDisconnectAction(private val billingClient: AppBillingClient) : Action {
    /**
     * Does nothing when no Play billing client is set.
     */
    override fun run() {
        // Hands the app billing client to the Play billing client, if one is set.
        billingClient.playBillingClient?.g(billingClient)
    }
}
