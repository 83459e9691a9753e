/*
 * Exposes keyboard visibility to Compose as state that starts as Keyboard.Closed. On entering
 * composition, a KeyboardVisibilityListener holding the view and that state is added as a global
 * layout listener. It is removed again on dispose.
 */
package com.app.adTranquilityPro.app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import app.keyboard.KeyboardVisibilityListener

@Composable
fun keyboardAsState() : MutableState<Keyboard> {
    val state = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver

    // Keyed on the observer, so a new observer instance removes the old listener and registers a
    // fresh one.
    DisposableEffect(viewTreeObserver) {
        val listener = KeyboardVisibilityListener(view, state)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        KeyboardDisposable(viewTreeObserver, listener)
    }

    return state
}
