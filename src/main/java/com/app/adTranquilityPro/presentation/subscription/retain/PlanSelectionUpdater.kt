/*
 * Builds a reducer over UiState from an OnPlanClick action, changing one field chosen by kind and
 * copying the rest.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

class PlanSelectionUpdater(
    private val uiAction: RetainSubscriptionContract.UiAction,
    private val kind: Int
) : (RetainSubscriptionContract.UiState) -> RetainSubscriptionContract.UiState {
    override fun invoke(state: RetainSubscriptionContract.UiState): RetainSubscriptionContract.UiState {
        // Kind 0 sets activePlanPrice and any other kind sets selectedPlanIndex; both casts throw
        // ClassCastException if the action is not OnPlanClick.
        return when (kind) {
            0 -> state.copy(
                activePlanPrice = (uiAction as RetainSubscriptionContract.UiAction.OnPlanClick).activePlanPrice
            )

            else -> state.copy(
                selectedPlanIndex = (uiAction as RetainSubscriptionContract.UiAction.OnPlanClick).index
            )
        }
    }
}
