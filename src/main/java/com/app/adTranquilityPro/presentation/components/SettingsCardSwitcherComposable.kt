package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable

/**
 * Captures SettingsCardSwitcher's arguments so the card can be drawn later through invoke().
 */
class SettingsCardSwitcherComposable(
    val titleResId: Int,
    val subtitleResId: Int,
    val onToggle: (Boolean) -> Unit,
    val showAsterisk: Boolean,
    val checked: Boolean
) {
    @Composable
    operator fun invoke() {
        SettingsCardSwitcher(
            textRes = titleResId,
            titleRes = subtitleResId,
            onToggle = onToggle,
            showAsterisk = showAsterisk,
            checked = checked
        )
    }
}
