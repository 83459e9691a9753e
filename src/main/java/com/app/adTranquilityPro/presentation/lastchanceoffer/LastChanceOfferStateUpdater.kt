/*
 * Returns a copy of the given UiState with withinRefundPeriod taken from the view model's screen,
 * and every other field left unchanged.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer

class LastChanceOfferStateUpdater(
    private val viewModel: LastChanceOfferViewModel,
) : (LastChanceOfferContract.UiState) -> LastChanceOfferContract.UiState {

    override fun invoke(
        state: LastChanceOfferContract.UiState,
    ): LastChanceOfferContract.UiState =
        state.copy(
            withinRefundPeriod = viewModel.screen.withinRefundPeriod,
        )
}
