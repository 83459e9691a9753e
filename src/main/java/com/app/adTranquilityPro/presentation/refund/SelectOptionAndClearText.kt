/*
 * Builds a state reducer that picks a review option, marks the form valid and empties any typed
 * text in one copy.
 */
package com.app.adTranquilityPro.presentation.refund

class SelectOptionAndClearText(
    private val variant: Int,
) : (RefundContract.UiState) -> RefundContract.UiState {
    override fun invoke(currentUiState: RefundContract.UiState): RefundContract.UiState {
        return currentUiState.copy(
            selectedReviewOption = variant,
            isValid = true,
            textFromInput = ""
        )
    }
}
