/*
 * Reports a tap on a plan by sending OnPlanClick with that plan's index to the supplied action
 * handler; the price argument keeps its empty default.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState

class PlanClickAction(
    private val onAction: (RetainSubscriptionContract.UiAction) -> Unit,
    private val planItemState: PlanItemState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        onAction(
            RetainSubscriptionContract.UiAction.OnPlanClick(
                planItemState.index
            )
        )
    }
}
