/*
 * Bundles what a plan details view shows: its provider, string resource ids for plan names,
 * description and status, and text values, of which only price and plan code may be null.
 */
package com.app.adTranquilityPro.app.domain.models

import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel

data class SubscriptionState(
    val planProvider: UserPlanDetailsViewModel.SubscriptionPlanProvider,
    val planNameRes: Int,
    val shortPlanNameRes: Int,
    val planDescriptionRes: Int,
    val email: String,
    val subscriptionStatusRes: Int,
    val subscriptionPrice: String?,
    val billingFrequency: String,
    val nextInvoice: String,
    val last4: String,
    val planCode: String?,
    val planName: String,
)
