/*
 * Carries the display values for one subscription card: string-resource ids for plan names,
 * description and status, plus ready-made text, with a nullable price.
 */
package com.app.adTranquilityPro.presentation.components

import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel

data class SubscriptionCardState(
    val planProvider: UserPlanDetailsViewModel.SubscriptionPlanProvider,
    val planNameRes: Int,
    val shortPlanNameRes: Int,
    val planDescriptionRes: Int,
    val email: String,
    val subscriptionStatusRes: Int,
    val subscriptionPrice: String?,
    val billingFrequency: String,
    val nextInvoice: String,
    val lastCardNumber: String,
    val planName: String
)
