/*
 * Holds a full set of button arguments as plain values and passes them to CustomColorButton when
 * invoked. It converts the two Float sizes to dp on the way, so a button can be built outside
 * composition and drawn later.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Bundles every CustomColorButton argument so the button can be drawn later through invoke().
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
) {
    /**
     * Must run inside composition, since it calls a composable.
     */
    @Composable
    operator fun invoke() {
        CustomColorButton(
            modifier = modifier,
            textRes = variant,
            enabled = enabled,
            horizontalPadding = cornerRadius.dp,
            height = borderWidth.dp,
            textStyle = textStyle,
            containerColor = backgroundColor,
            onClick = onClick
        )
    }
}
