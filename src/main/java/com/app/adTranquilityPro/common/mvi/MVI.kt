package com.app.adTranquilityPro.common.mvi

/**
 * Only actions enter here; UiState and SideEffect exist purely as type parameters.
 */
interface MVI<UiState, UiAction, SideEffect> {
    fun handleAction(action: UiAction)
}
