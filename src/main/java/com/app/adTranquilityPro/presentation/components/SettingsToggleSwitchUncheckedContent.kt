package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Shows the switch locked in its unchecked state.
 */
@Composable
fun SettingsToggleSwitchPreviewUnchecked() {
// Sizes match the checked preview, so the two differ only in value.
SettingsToggleSwitch(
    itemCornerRadius = 2.dp,
    itemHeight = 52.dp,
    itemWidth = 32.dp,
    value = false,
    onToggle = {}
)
}
