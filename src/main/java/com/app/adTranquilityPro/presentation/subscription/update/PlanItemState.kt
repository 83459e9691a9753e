/*
 * One display row of the plan list; index is the plan's position in the loaded plan list, kept
 * when the rows are re-sorted.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import androidx.annotation.StringRes
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType

data class PlanItemState(
    val basePlanId: String,
    val index: Int,
    @StringRes val name: Int,
    val planType: PlanType,
    val itemType: PlanItemStateType,
    val price: String,
    val priceWithDiscount: String,
    val description: String,
    val isMostPopular: Boolean,
)
