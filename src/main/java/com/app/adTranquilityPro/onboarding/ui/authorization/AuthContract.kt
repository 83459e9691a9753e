/*
 * Defines the state, user actions and side effects exchanged between the email sign-in screen and
 * its view model.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

interface AuthContract {
    /**
     * error holds a message for the user, and null means no error is shown.
     */
    data class UiState(
        val isLoading: Boolean,
        val loginFieldValue: String,
        val error: String?
    )

    sealed interface SideEffect {
        data object NavigateToPlans : SideEffect
        /**
         * Carries the plan info found for the entered email to the screen that opens next.
         */
        data class OpenNextScreen(val info: ActiveSubscriptionsInfo) : SideEffect
        data object CloseIme : SideEffect
    }

    sealed interface UiAction {
        data object OnTermsOfServiceClick : UiAction
        data object OnPrivacyPolicyClick : UiAction
        data object OnSubmitClick : UiAction
        data class OnEmailInputChanged(val value: String) : UiAction
    }
}
