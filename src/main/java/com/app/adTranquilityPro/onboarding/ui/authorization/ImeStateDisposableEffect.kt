/*
 * Supplies a DisposableEffect result whose dispose throws a NullPointerException.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.DisposableEffectResult

class ImeStateDisposableEffect : DisposableEffectResult {
    override fun dispose() {
        throw NullPointerException()
    }
}
