/*
 * Describes one subscription with its price, currency and billing interval; every field may be
 * null.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class SubscriptionObject(
    val name: String?,
    val source: String?,
    val customerFacingName: String?,
    val unitPriceAmount: Float?,
    val planCodes: String?,
    val unitPriceCurrency: String?,
    val planInterval: String?,
    val planIntervalCount: Int?,
)
