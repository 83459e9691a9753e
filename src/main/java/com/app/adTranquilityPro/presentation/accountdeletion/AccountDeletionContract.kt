/*
 * Defines the account deletion screen's state, the user actions it accepts and the one-off effects
 * it can emit, as types nested in one interface.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import com.app.adTranquilityPro.app.domain.models.SubscriptionState

interface AccountDeletionContract {

    /**
     * The last three fields default to false, false and an empty list, so callers must supply only
     * the first six.
     */
    data class UiState(
        val isLoading: Boolean,
        val userEmail: String,
        val code: String,
        val isSubmitted: Boolean,
        val errorMessage: Int?,
        val hasOtherSubscription: Boolean,
        val invalidCode: Boolean = false,
        val deletionCanceled: Boolean = false,
        val subscriptionList: List<SubscriptionState> = emptyList(),
    )

    sealed interface UiAction {

        data class OnCodeChanged(val code: String) : UiAction
        data object OnSubmitClicked : UiAction
        data object OnClickCancel : UiAction
        data object OnFocusChanged : UiAction

    }

    sealed interface SideEffect {
        data object BackToHomeScreen : SideEffect
        data object BackToLoginScreen : SideEffect
        data object RequestAccountDeletionFailed : SideEffect
    }
}
