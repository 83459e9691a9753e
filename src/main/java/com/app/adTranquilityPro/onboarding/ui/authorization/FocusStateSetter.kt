/*
 * Copies isFocused from each focus change into the given MutableState, so composables reading it
 * recompose when focus changes.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusStateSetter(
    private val isFocused: MutableState<Boolean>,
    private val mode: Int
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        // Both modes do the same thing.
        when (mode) {
            0 -> isFocused.value = focusState.isFocused
            else -> isFocused.value = focusState.isFocused
        }
    }
}
