/*
 * Defines the screen's state, the actions the UI sends and the one-shot side effects that the
 * UpdateSubscriptionViewModel classes emit in response.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

class UpdateSubscriptionContract {
    data class UiState(
        val isUpdateLoading: Boolean,
        val isScreenLoading: Boolean,
        val hasActivePlans: Boolean,
        val listPlanItems: List<PlanItemState>,
        val selectedPlanIndex: Int,
        val deepLinkEmail: String,
        val activePlanPrice: String, val isBuyEnabled: Boolean = true
    )

    sealed interface UiAction {
        data object OnOpenScreen : UiAction
        data object OnPlanBuyClick : UiAction

        /**
         * index is a PlanItemState.index. activePlanPrice is stored only by the Hilt view model;
         * the MVI one reads just the index.
         */
        data class OnPlanClick(
            val index: Int,
            val activePlanPrice: String
        ) : UiAction
    }

    sealed interface SideEffect {
        data object ShowSubscriptionError : SideEffect
        data object ShowCancelSubscriptionPopup : SideEffect
        data class NavigateToNext(
            val info: ActiveSubscriptionsInfo,
            val isNewBuy: Boolean
        ) : SideEffect

        data object DisabledInternetDialog : SideEffect
    }
}
