package com.app.adTranquilityPro.presentation.cancelrefund

interface CancelRefundContract {
    /**
     * Immutable screen snapshot. hasPaddle and hasGoogle are separate flags, so both can be true
     * at once.
     */
    data class UiState(
        val isLoading:Boolean,
        val retainPlanPrice:String,
        val isOnlyGooglePlan: Boolean,
        val listSubscriptions: List<@JvmSuppressWildcards SubscriptionEntity>,
        val isMarkedForCancellationPaddle:Boolean,
        val hasPaddle:Boolean,
        val hasGoogle:Boolean,
        val isProPlan:Boolean,
        val hasSS:Boolean,
        val hasPS:Boolean
    )
    /**
     * One-shot events kept apart from UiState, so a navigation or dialog fires once rather than
     * replaying each time state is read.
     */
    sealed interface SideEffect {
        data object NavigateToCancelConfirmationScreen : SideEffect
        data object NavigateToCancellationScreen : SideEffect
        data object NavigateToRefundScreen : SideEffect
        data object NavigateToSubscriptionScreen : SideEffect
        data object ShowReedemDialog : SideEffect
        data object ShowSuccessDialog : SideEffect
    }
    sealed interface  UiAction{
        data object OnContinueCancellationClick : UiAction
        data object OnCancelSubscriptionClick : UiAction
        data object OnSubmitButtonClick : UiAction
        data object OnCancellationAndRefundPolicyClick : UiAction
        data object OnActivateRetainClick : UiAction
        data object OnCallCustomerSupportClick : UiAction
    }
}
