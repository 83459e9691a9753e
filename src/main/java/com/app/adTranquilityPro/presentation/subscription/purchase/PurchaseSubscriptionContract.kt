/*
 * Groups the purchase screen's state snapshot, its user actions and its one-shot side effects.
 * Screens emit UiAction values through an onAction callback. The helper functions in this package
 * build those values from click types.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

object PurchaseSubscriptionContract {
    /**
     * Holds both loading flags separately, so the update spinner and the whole-screen loader can
     * show independently. selectedPlanIndex refers to a plan's index as carried by OnPlanClick.
     */
    data class UiState(
        val isUpdateLoading: Boolean,
        val isScreenLoading: Boolean,
        val hasActivePlans: Boolean,
        val listPlanItems: List<PlanItemState>,
        val selectedPlanIndex: Int,
        val deepLinkEmail: String,
        val activePlanPrice: String
    )

    sealed interface UiAction {
        data object OnOpenScreen : UiAction
        data object OnPlanBuyClick : UiAction
        /**
         * Carries the price with the index, so one action holds everything planClickAction knows
         * about the tapped plan.
         */
        data class OnPlanClick(val index: Int, val activePlanPrice: String) : UiAction
    }

    sealed interface SideEffect {
        data object DisabledInternetDialog: SideEffect

        data object ShowSubscriptionError: SideEffect

        /**
         * Pairs the subscription info with the isNewBuy flag in one navigation event.
         */
        data class NavigateToNext(val info: ActiveSubscriptionsInfo, val isNewBuy : Boolean): SideEffect

        data object ShowCancelSubscriptionPopup : SideEffect
    }
}
