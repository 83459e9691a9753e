/*
 * Holds a cancellation reason with the subscription id, purchase token and email, all as required
 * strings.
 */
package com.app.adTranquilityPro.billing.api.request

data class CancelAndroidRequest(
    val reason: String,
    val subscriptionId: String,
    val purchaseToken: String,
    val email: String
)
