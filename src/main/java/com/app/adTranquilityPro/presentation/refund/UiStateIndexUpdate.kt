/*
 * Builds a state reducer that sets the text field's label and hint resources and leaves every
 * other state field as it was.
 */
package com.app.adTranquilityPro.presentation.refund

class UiStateIndexUpdate(
    private val textLabel: Int,
    private val textHint: Int
) : (RefundContract.UiState) -> RefundContract.UiState {

    // Keeps the first eight fields and replaces the last two
    override fun invoke(currentUiState: RefundContract.UiState): RefundContract.UiState {
        // The arguments are positional, so this relies on UiState's constructor order: the ninth
        // and tenth parameters must be the label and the hint, and reordering them would replace
        // different values.
        return currentUiState.copy(
            currentUiState.component1(),
            currentUiState.component2(),
            currentUiState.component3(),
            currentUiState.component4(),
            currentUiState.component5(),
            currentUiState.component6(),
            currentUiState.component7(),
            currentUiState.component8(),
            textLabel,
            textHint
        )
    }
}
