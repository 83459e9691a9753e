/*
 * Pairs a cancellation reason with a subscription id; both are non-null strings.
 */
package com.app.adTranquilityPro.billing.api.request

data class CancelPaddleRequest(
    val reason: String,
    val subId: String
)
