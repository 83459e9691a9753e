/*
 * A ripple theme with an unspecified color and all four alpha values at zero, so ripples using it
 * draw nothing. The suppression lets the file use RippleTheme's error-level deprecated API.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.app.adTranquilityPro.app.ui.util

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object NoRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor() = Color.Unspecified

    @Composable
    override fun rippleAlpha() : RippleAlpha = RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f)
}
