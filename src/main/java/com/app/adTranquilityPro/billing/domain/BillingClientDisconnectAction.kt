package com.app.adTranquilityPro.billing.domain

import io.reactivex.rxjava3.functions.Action

class BillingClientDisconnectAction(private val billingClient: AppBillingClient) : Action {
    /**
     * Does nothing when no Play billing client is set.
     */
    override fun run() {
        // Connects the Play billing client again, with the app billing client as its listener.
        billingClient.billingClient?.startConnection(billingClient)
    }
}
