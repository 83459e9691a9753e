package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable

/**
 * Captures SettingsToggleSwitch's size, spacing and state so it can be passed as a composable
 * lambda.
 */
class SettingsToggleSwitchComposable(
    val width: Float,
    val height: Float,
    val spacing: Float,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsToggleSwitch(
            width,
            height,
            spacing,
            checked,
            onCheckedChange
        )
    }
}
