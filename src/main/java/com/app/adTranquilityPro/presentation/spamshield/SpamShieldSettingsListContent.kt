/*
 * Adds the two settings items to a lazy list, in this order. The first gets the screen state, the
 * action sink, the dialog opener and the enabled flag. The second gets the state and the two
 * button callbacks. Each call adds both items to the scope it is given.
 */
package com.app.adTranquilityPro.presentation.spamshield

import androidx.compose.foundation.lazy.LazyListScope

internal class SpamShieldSettingsListContent(
    private val uiState: SpamShieldContract.UiState,
    private val uiAction: (SpamShieldContract.UiAction) -> Unit,
    private val showDisableInternetDialog: () -> Unit,
    private val enabled: Boolean,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SpamShieldSettingsScreenItem1(
                uiState = uiState,
                onUiAction = uiAction,
                onShowDisableInternetDialog = showDisableInternetDialog,
                enabled = enabled,
            )
        }

        // This item never sees the enabled flag or the action sink.
        scope.item {
            SpamShieldSettingsScreenItem2(
                uiState = uiState,
                onPrimaryAction = onPrimaryAction,
                onSecondaryAction = onSecondaryAction,
            )
        }
    }
}
