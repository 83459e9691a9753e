/*
 * Picks between the primary and secondary button styles from a stored integer and draws the chosen
 * one with the same text, size, state and click arguments.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

class ButtonsVariantContent(
    private val variant: Int,
    private val modifier: Modifier,
    private val iconRes: Int,
    private val enable: Boolean,
    private val minWidth: Float,
    private val minHeight: Float,
    private val label: TextStyle,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only 0 selects PrimaryButton, and any other value, including a negative one, falls to
        // SecondaryButton. iconRes is passed as the label's string resource.
        when (variant) {
            0 -> PrimaryButton(modifier = modifier, textRes = iconRes, enabled = enable, horizontalPadding = minWidth.dp, height = minHeight.dp, textStyle = label, onClick = onClick)
            else -> SecondaryButton(modifier = modifier, textRes = iconRes, enabled = enable, horizontalPadding = minWidth.dp, height = minHeight.dp, textStyle = label, onClick = onClick)
        }
    }
}
