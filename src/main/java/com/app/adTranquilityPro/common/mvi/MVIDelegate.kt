/*
 * Keeps a screen's state in a MutableStateFlow and exposes it read-only, and delivers one-shot
 * side effects through a buffered channel read as a flow. State changes go through updateState as
 * a reducer over the current value, while effects are sent from a coroutine launched in the
 * caller's scope.
 */
package com.app.adTranquilityPro.common.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MVIDelegate<UiState, UiAction, SideEffect : Any>(
    initialState: UiState,
) : MVI<UiState, UiAction, SideEffect> {

    private val mutableState = MutableStateFlow(initialState)
    override val state: StateFlow<UiState> = mutableState.asStateFlow()

    /**
     * BUFFERED lets effects queue until a collector arrives; receiveAsFlow hands each effect to
     * only one collector.
     */
    private val sideEffectChannel by lazy { Channel<SideEffect>(Channel.BUFFERED) }
    override val sideEffectFlow: Flow<SideEffect> by lazy { sideEffectChannel.receiveAsFlow() }

    override fun handleAction(action: UiAction) {

    }

    override fun updateState(block: UiState.() -> UiState) {
        // update may rerun the block if another thread changes the state at the same time, so the
        // block should have no side effects.
        mutableState.update(block)
    }

    override fun CoroutineScope.emitSideEffect(sideEffect: SideEffect) {
        // Launching makes the call return at once; if the buffer is full, the send suspends inside
        // that coroutine, not in the caller.
        launch {
            sideEffectChannel.send(sideEffect)
        }
    }

}
