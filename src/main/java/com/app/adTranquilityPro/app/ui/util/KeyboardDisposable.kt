/*
 * Returned from keyboardAsState's DisposableEffect so that leaving composition removes the
 * listener from the same observer it was added to.
 */
package com.app.adTranquilityPro.app.ui.util

import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import app.keyboard.KeyboardVisibilityListener

class KeyboardDisposable(
    private val observer : ViewTreeObserver,
    private val listener : KeyboardVisibilityListener,
) : DisposableEffectResult {
    override fun dispose() {
        observer.removeOnGlobalLayoutListener(listener)
    }
}
