/*
 * Describes one subscription plan ready to show and buy, pairing formatted prices and flags with
 * the billing library's product details and offer token.
 */
package com.app.adTranquilityPro.subscriptions.ui.plans

import com.android.billingclient.api.ProductDetails

data class PlanInfo(
    val hasTrial: Boolean,
    val totalPrice: Double,
    val totalPriceWithoutDiscount: String,
    val periodPrice: String,
    val type: PlanType,
    val isPopular: Boolean,
    val isRetain: Boolean,
    val currencyCode: String,
    val basePlanId: String,
    val offerToken: String,
    val details: ProductDetails
)
