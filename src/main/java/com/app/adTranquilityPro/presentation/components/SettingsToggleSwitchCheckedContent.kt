package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Shows the switch locked in its checked state.
 */
@Composable
fun SettingsToggleSwitchPreviewChecked() {
// The no-op onToggle means taps never change the shown value.
SettingsToggleSwitch(
    itemCornerRadius = 2.dp,
    itemHeight = 52.dp,
    itemWidth = 32.dp,
    value = true,
    onToggle = {}
)
}
