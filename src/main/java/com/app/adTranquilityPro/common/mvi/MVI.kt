package com.app.adTranquilityPro.common.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The screen contract every view model exposes, usually through `by MVIDelegate(initialState)`:
 * the current state, the one-shot side effects, and the action entry point.
 */
interface MVI<UiState, UiAction, SideEffect> {
    val state: StateFlow<UiState>

    val sideEffectFlow: Flow<SideEffect>

    fun updateState(block: UiState.() -> UiState)

    fun CoroutineScope.emitSideEffect(sideEffect: SideEffect)

    fun handleAction(action: UiAction)
}
