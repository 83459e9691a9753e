package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable

/**
 * Captures SettingsCardSwitcher's arguments so the card can be passed as a composable lambda.
 */
class SettingsCardSwitcherComposable(
    val titleResId: Int,
    val subtitleResId: Int,
    val onToggle: (Boolean) -> Unit,
    val checked: Boolean,
    val enabled: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsCardSwitcher(
            titleResId,
            subtitleResId,
            onToggle,
            checked,
            enabled
        )
    }
}
