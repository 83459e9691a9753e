/*
 * Renders SettingsToggleSwitch switched off at 52 by 32 dp with 2 dp spacing, ignoring changes.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
fun SettingsToggleSwitchPreviewUnchecked() {
SettingsToggleSwitch(
    spacing = 2.dp,
    width = 52.dp,
    height = 32.dp,
    checked = false,
    onCheckedChange = {}
)
}
