/*
 * Defines the support screen's state, the user actions the screen can send to its view model, and
 * an empty side-effect type.
 */
package com.app.adTranquilityPro.presentation.support

interface SupportContract {
    data class UiState(
        val userEmail: String,
        val isMarkedForCancellationPaddle: Boolean,
        val isDisableCancelAndRefund: Boolean
    )

    sealed interface UiAction {
        data object OnResume : UiAction

        data object OnTermsOfConditionClick : UiAction
        data object OnPrivacyPolicyClick : UiAction

        data object OnFAQClick : UiAction
        data object OnTroubleshootingClick : UiAction

        data object OnContactUsClick : UiAction
        data object OnReportAnIssueClick : UiAction

        data object OnCancelAndRefundClick : UiAction
    }

    /**
     * No subtypes are declared, so no side effect can be emitted.
     */
    sealed interface SideEffect
}
