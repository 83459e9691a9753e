/*
 * Pairs a subscription id with its purchase token; VerifyPurchaseRequest carries a list of these.
 */
package com.app.adTranquilityPro.billing.api.request

data class PurchaseObject(
    val subscriptionId: String,
    val purchaseToken: String
)
