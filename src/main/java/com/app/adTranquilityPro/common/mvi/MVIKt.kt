/*
 * Exposes an MVI's handleAction as a function value, ready to be passed as an action callback.
 */
package com.app.adTranquilityPro.common.mvi

internal val <UiState : Any, UiAction : Any, SideEffect : Any> MVI<UiState, UiAction, SideEffect>.unpack: (UiAction) -> Unit
    get() = this::handleAction
