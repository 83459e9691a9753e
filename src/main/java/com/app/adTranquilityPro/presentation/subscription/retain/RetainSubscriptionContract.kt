/*
 * Groups the retain-subscription screen's state, one-shot side effects and user actions as nested
 * types; plan clicks arrive as UiAction values, and state updates copy UiState with one field
 * changed.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

object RetainSubscriptionContract {

    data class UiState(
        val isUpdateLoading: Boolean,
        val isScreenLoading: Boolean,
        val hasActivePlans: Boolean,
        val listPlanItems: List<PlanItemState>,
        val selectedPlanIndex: Int,
        val deepLinkEmail:String,
        val activePlanPrice:String
    )

    sealed interface SideEffect {
        data class NavigateToNext(
            val info: ActiveSubscriptionsInfo,
            val isNewBuy: Boolean
        ) : SideEffect

        data object ShowSubscriptionError : SideEffect
        data object DisabledInternetDialog : SideEffect
        data object ShowCancelSubscriptionPopup : SideEffect

    }

    sealed interface UiAction {
        /**
         * activePlanPrice defaults to an empty string, as when PlanClickAction sends only the
         * index.
         */
        data class OnPlanClick(val index: Int, val activePlanPrice: String = "") : UiAction
        data object OnPlanBuyClick : UiAction
    }
}
