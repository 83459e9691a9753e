/*
 * Puts two click behaviours behind one untyped constructor, where the mode decides how primary and
 * secondary are cast and used.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler

class UriOrKeyboardAction(
    private val primary: Any,
    private val mode: Int,
    private val secondary: Any
) : () -> Unit {
    override fun invoke() {
        // Mode 0 opens a link, any other mode hides the keyboard and runs the callback
        when (mode) {
            0 -> {
                // Mode 0 needs primary to be a UriHandler and secondary a String; other types
                // throw ClassCastException here or on the next line.
                val uriHandler = primary as UriHandler
                val infoLink = secondary as String
                uriHandler.openUri(infoLink)
            }
            else -> {
                val keyboardController = primary as SoftwareKeyboardController?
                val fallbackAction = secondary as () -> Unit
                keyboardController?.hide()
                fallbackAction()
            }
        }
    }
}
