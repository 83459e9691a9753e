/*
 * Writes each warning type from the pop-up flow into the view model's UI state through
 * UiStateReducer.
 */
package com.app.adTranquilityPro.presentation.home

class WarningPopUpConsumer(
    private val viewModel: HomeViewModel,
) : suspend (HomeContract.WarningType) -> Unit {
    override suspend fun invoke(value: HomeContract.WarningType) {
        viewModel.updateState(
            UiStateReducer(5, value)
        )
    }
}
