/*
 * Declares the state, one-shot events and user actions for the last-chance offer screen: UiState
 * carries two loading flags and a refund-period flag, SideEffect lists navigation, dialog and
 * error events, and UiAction covers the two offer buttons.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer

import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

interface LastChanceOfferContract {

    data class UiState(
        val isLoading: Boolean,
        val isNotInterestingButtonLoading: Boolean,
        val withinRefundPeriod: Boolean

    )

    /**
     * Sealed, so a when over SideEffect is exhaustive without an else branch.
     */
    sealed interface SideEffect {
        data object DisabledInternetDialog : SideEffect
        data object NavigateToHome : SideEffect
        data object NavigateToSignIn : SideEffect
        data object FinishActivity : SideEffect
        data object ShowSubscriptionError : SideEffect
        data class NavigateToNext(
            val info: ActiveSubscriptionsInfo,
            val isNewBuy: Boolean
        ) : SideEffect

        data object ShowCancellationNotification : SideEffect
    }

    /**
     * Not sealed, unlike SideEffect, so a when over UiAction needs an else branch.
     */
    interface UiAction {
        data object OnCloseDiscountOfferClick : UiAction
        data object OnGetDiscountOfferClick : UiAction

    }
}
