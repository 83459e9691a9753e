/*
 * Clears Compose focus and hides the software keyboard on every call, ignoring the argument; the
 * tap branch and the keyboard-action branch run the same two calls, so kind does not change the
 * result.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class FocusClearAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (kind) {
            // Tap at an offset outside the input
            0 -> {
                focusManager.clearFocus()
                // The controller is nullable, so when none is available only the focus is cleared.
                keyboardController?.hide()
            }
            // Keyboard action of the input
            else -> {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        }
    }
}
