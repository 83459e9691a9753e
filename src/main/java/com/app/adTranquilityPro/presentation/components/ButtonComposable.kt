package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Bundles every CustomColorButton argument so the button can be passed around as a composable
 * lambda and drawn later.
 */
class ButtonComposable(
    val modifier: Modifier,
    val variant: Int,
    val enabled: Boolean,
    val cornerRadius: Float,
    val borderWidth: Float,
    val textStyle: TextStyle,
    val backgroundColor: Color,
    val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CustomColorButton(
            modifier,
            variant,
            enabled,
            cornerRadius,
            borderWidth,
            textStyle,
            backgroundColor,
            onClick
        )
    }
}
