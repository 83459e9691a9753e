/*
 * Mirrors the view model's distinct enabled flag onto the main button as Active or Inactive,
 * hiding any popup first.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class CtaButtonCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.ctaButtonEnabledFlow.distinctUntilChanged().collectLatest { isEnabled ->
            if (viewModel.disableAllFeaturesConfirmed) {
                viewModel.disableAllFeaturesConfirmed = false
                viewModel.eventTrackerInteractor.sendToggleMainButtonEvent(isEnabled)
            }
            // A newer value arriving during this suspend cancels the rest of this block.
            viewModel.popUpShownState.emit(false)

            viewModel.updateState { copy(mainCtaButtonState = mainCtaButtonState.copy(buttonState = if (isEnabled) HomeContract.MainButtonState.Active else HomeContract.MainButtonState.Inactive)) }
        }
    }
}
