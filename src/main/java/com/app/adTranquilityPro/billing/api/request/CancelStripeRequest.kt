/*
 * Has the same two fields as CancelPaddleRequest but is a separate type.
 */
package com.app.adTranquilityPro.billing.api.request

data class CancelStripeRequest(
    val reason: String,
    val subId: String
)
