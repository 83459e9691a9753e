/*
 * Builds two callbacks that release focus without forcing it and hide the soft keyboard when a
 * controller exists; the first suits keyboard IME actions, the second tap gestures.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

fun ClearFocusHandler(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): KeyboardActionScope.() -> Unit =
    {
        focusManager.clearFocus(force = false)
        keyboardController?.hide()
    }

/**
 * The tap position is ignored.
 */
fun ClearFocusOnTapHandler(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): (Offset) -> Unit =
    {
        focusManager.clearFocus(force = false)
        keyboardController?.hide()
    }
