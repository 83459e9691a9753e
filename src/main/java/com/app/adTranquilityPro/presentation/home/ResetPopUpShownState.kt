/*
 * Marks the pop-up as shown and hides it in the UI state.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.resetPopUpShownState() {
    popUpShownState.emit(true)
    updateState { copy(showPopup = false) }
}
