/*
 * Makes the element selectable on tap: it sends OnPlanClick with the row's index and the given
 * active plan price, using clickable's default indication.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.planClickAction(
    onAction: (UpdateSubscriptionContract.UiAction) -> Unit,
    planItemState: PlanItemState,
    activePlanPrice: String
): Modifier = clickable(onClick = {
    onAction.invoke(
        UpdateSubscriptionContract.UiAction.OnPlanClick(
            index = planItemState.index,
            activePlanPrice = activePlanPrice
        )
    )
})
