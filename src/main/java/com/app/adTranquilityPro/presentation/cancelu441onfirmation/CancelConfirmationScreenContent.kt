/*
 * Bundles every input of the cancel-confirmation screen into one object and, when invoked, hands
 * them unchanged to CancelConfirmationScreen. It does not read the state, collect the effect flow
 * or call any callback itself.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.compose.runtime.Composable

import kotlinx.coroutines.flow.Flow

/**
 * Fields are captured once at construction, so a new instance is needed to show a changed uiState.
 * navigateToNext accepts a nullable promo code and nullable white-label data, so either can be
 * absent.
 */
class CancelConfirmationScreenContent(
    private val uiState: CancelConfirmationContract.UiState,
    private val uiEffect: Flow<CancelConfirmationContract.UiEffect>,
    private val onAction: (CancelConfirmationContract.UiAction) -> Unit,
    private val navigateBack: () -> Unit,
    private val navigateToCancellation: () -> Unit,
    private val navigateToNext: (promoCode: Long?, whiteLabelPromoCodeData: WhiteLabelPromoCodeData?) -> Unit,
    private val showSuccessRetainedAutomaticallyDialog: () -> Unit,
    private val showSuccessRetainedEmailSentDialog: () -> Unit,
    private val showProblemProcessRetainingDialog: () -> Unit,
    private val showDisableInternetDialog: () -> Unit,
) {
    /**
     * The invoke operator lets an instance be called like a function, as content(), wherever a
     * composable block is expected.
     */
    @Composable
    operator fun invoke() {
        // Each parameter passes through by the same name, so adding a screen input means adding it
        // to the constructor and to this call.
        CancelConfirmationScreen(
            uiState = uiState,
            uiEffect = uiEffect,
            onAction = onAction,
            navigateBack = navigateBack,
            navigateToCancellation = navigateToCancellation,
            navigateToNext = navigateToNext,
            showSuccessRetainedAutomaticallyDialog = showSuccessRetainedAutomaticallyDialog,
            showSuccessRetainedEmailSentDialog = showSuccessRetainedEmailSentDialog,
            showProblemProcessRetainingDialog = showProblemProcessRetainingDialog,
            showDisableInternetDialog = showDisableInternetDialog,
        )
    }
}
