package com.app.adTranquilityPro.presentation.refund

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

// Used both as a tap handler (kind 0, receives an Offset) and as a keyboard action (receives a KeyboardActionScope)
class FocusClearAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    val kind: Int
) : (Any?) -> Unit {
    /**
     * The event argument is ignored, so one instance works for taps and keyboard actions alike.
     */
    override fun invoke(event: Any?) {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
}
