/*
 * Copies the purchase screen state, taking one field from a plan tap: seed 0 sets activePlanPrice,
 * and any other seed sets selectedPlanIndex.
 */
package com.app.adTranquilityPro.presentation.subscription

import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiAction
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiState

internal class PlanClickUpdater(
    private val uiAction: UiAction,
    private val seed: Int,
) : (Any) -> Any {
    /**
     * Both casts throw ClassCastException unless the state is a UiState and the action an
     * OnPlanClick.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: Any): Any = when (seed) {
        0 -> (state as UiState).copy(
            activePlanPrice = (uiAction as UiAction.OnPlanClick).activePlanPrice
        )
        else -> (state as UiState).copy(
            selectedPlanIndex = (uiAction as UiAction.OnPlanClick).index
        )
    }
}
