/*
 * Describes the cancel and refund screen. UiState holds what the screen shows: loading, plan
 * cards, which store and plan apply, and how the retain e-mail went. UiAction names the taps the
 * screen can report. SideEffect names one-off navigations and dialogs.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import com.app.adTranquilityPro.presentation.components.SubscriptionCardState

interface CancelRefundContract {
    /**
     * subscriptionStartPeriod, subscriptions and the store and plan flags have no defaults, so
     * every construction must supply them; the other flags start false.
     */
    data class UiState(
        val isLoading: Boolean = false,
        val subscriptionStartPeriod: String,
        val isOnlyGooglePlan: Boolean = false,
        val subscriptions: List<SubscriptionCardState>,
        val isMarkedForCancellationPaddle: Boolean = false,
        val isPaddleSubscription: Boolean,
        val isGoogleSubscription: Boolean,
        val isAdTranquilityPlan: Boolean,
        val isSSPBPlan: Boolean,
        val isPSVPNPlan: Boolean,
        // The retain offer e-mail: sent, and whether the request failed.
        val isEmailIntentResolved: Boolean = false,
        val isEmailSubmittedSuccessfully: Boolean = false,
        val isEmailSubmissionFailed: Boolean = false,
    ) {
        // The names the screen reads these fields by: the retain plan's price, the plan cards,
        // and which plans (Pro, Spam Shield, Privacy Shield) and stores they are.
        val retainPlanPrice: String get() = subscriptionStartPeriod
        /**
         * Each alias is a getter over a constructor value, so changes made through copy() show
         * through it, and the aliases take no part in equals or hashCode.
         */
        val listSubscriptions: List<SubscriptionCardState> get() = subscriptions
        val hasPaddle: Boolean get() = isPaddleSubscription
        val hasGoogle: Boolean get() = isGoogleSubscription
        val isProPlan: Boolean get() = isAdTranquilityPlan
        val hasSS: Boolean get() = isSSPBPlan
        val hasPS: Boolean get() = isPSVPNPlan
    }
    /**
     * Each effect is a data object with no payload, so every instance of one kind is the same
     * value.
     */
    sealed interface SideEffect {
        data object NavigateToCancelConfirmationScreen : SideEffect
        data object NavigateToCancellationScreen : SideEffect
        data object NavigateToRefundScreen : SideEffect
        data object NavigateToSubscriptionScreen : SideEffect
        data object ShowReedemDialog : SideEffect
        data object ShowSuccessDialog : SideEffect
    }
    /**
     * Actions carry no data either, so a handler can tell them apart only by their type.
     */
    sealed interface  UiAction{
        data object OnContinueCancellationClick : UiAction
        data object OnCancelSubscriptionClick : UiAction
        data object OnSubmitButtonClick : UiAction
        data object OnCancellationAndRefundPolicyClick : UiAction
        data object OnActivateRetainClick : UiAction
        data object OnCallCustomerSupportClick : UiAction
    }
}
