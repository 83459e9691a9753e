/*
 * Applies each incoming CTA label state to the view model's UI state through UiStateReducer.
 */
package com.app.adTranquilityPro.presentation.home

class MainCtaLabelConsumer(
    private val viewModel: HomeViewModel,
) : suspend (HomeContract.LabelState) -> Unit {
    override suspend fun invoke(value: HomeContract.LabelState) {
        viewModel.updateState(UiStateReducer(4, value))
    }
}
