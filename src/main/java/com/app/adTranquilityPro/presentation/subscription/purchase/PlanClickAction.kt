/*
 * Returns a no-argument lambda, its type inferred as () -> Unit. The lambda reports a tap on one
 * plan by sending OnPlanClick with that plan's index and activePlanPrice. Branches 1, 2, 3 and
 * else build identical actions, so type never changes what is sent.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState

fun planClickAction(
    type: Int,
    onAction: (PurchaseSubscriptionContract.UiAction) -> Unit,
    planItemState: PlanItemState,
    activePlanPrice: String
) = {
    when (type) {
        // Example: a plan item with index 2 clicked under type 3 sends OnPlanClick(2,
        // activePlanPrice), the same as under type 1 or 7. The index comes from PlanItemState, not
        // from its position in any list.
        1 -> onAction(
            PurchaseSubscriptionContract.UiAction.OnPlanClick(
                planItemState.index,
                activePlanPrice = activePlanPrice
            )
        )
        2 ->
            onAction(
                PurchaseSubscriptionContract.UiAction.OnPlanClick(
                    planItemState.index,
                    activePlanPrice = activePlanPrice
                )
            )
        3 ->
            onAction(
                PurchaseSubscriptionContract.UiAction.OnPlanClick(
                    planItemState.index,
                    activePlanPrice = activePlanPrice
                )
            )
        else -> onAction(
            PurchaseSubscriptionContract.UiAction.OnPlanClick(
                planItemState.index,
                activePlanPrice = activePlanPrice
            )
        )

    }
}
