/*
 * Fills a LazyListScope with the settings rows: the first and last items are always added, while
 * the middle two depend on flags in the UI state.
 */
package com.app.adTranquilityPro.presentation.settings

import androidx.compose.foundation.lazy.LazyListScope

class SettingsLazyListContentLambda(
    private val uiState: SettingsContract.UiState,
    private val onUpgradeClick: () -> Unit,
    private val uiAction: (SettingsContract.UiAction) -> Unit,
    private val onBackClick: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            item { SettingsScreenLazyItem1(uiState, onUpgradeClick, uiAction) }
            // Any one of the three flags is enough to add the second item.
            if (uiState.isUpdateAvailable || uiState.hasGooglePlan || uiState.hasPaddlePlan) {
                item { SettingsScreenLazyItem2(uiState, uiAction) }
            }

            if (uiState.isAccountDeletionAvailable) {
                item { SettingsScreenLazyItem3(uiAction) }
            }
            item { SettingsScreenLazyItem4(onBackClick) }
        }
    }
}
