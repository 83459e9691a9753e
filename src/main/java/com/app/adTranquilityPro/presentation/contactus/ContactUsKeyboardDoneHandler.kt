/*
 * Handles the keyboard's action key for the contact-us field by first dropping focus and then
 * hiding the software keyboard.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class ContactUsKeyboardDoneHandler(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.clearFocus(force = false)
        // Nothing is hidden when the keyboard controller is null.
        keyboardController?.hide()
    }
}
