package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Captures SettingsToggleSwitch's size, spacing and state so it can be drawn later through
 * invoke().
 */
class SettingsToggleSwitchComposable(
    val width: Float,
    val height: Float,
    val spacing: Float,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsToggleSwitch(
            spacing = spacing.dp,
            width = width.dp,
            height = height.dp,
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
