/*
 * Fills the privacy-shield lazy list from one UI-state snapshot: a single loading row while
 * loading, otherwise a VPN switch row then a location row. Callbacks and context pass straight
 * through to those rows.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope

class PrivacyShieldListBuilder(
    val uiState: PrivacyShieldContract.UiState,
    val uiAction: (PrivacyShieldContract.UiAction) -> Unit,
    val showDisableInternetDialog: () -> Unit,
    val navigateToChangingLocation: () -> Unit,
    val context: Context
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        if (!uiState.isLoading) {
            // A null key and content type leave each item's identity to its list position.
            scope.item(null, null) {
                PrivacyShieldVpnSwitchItem(uiState, uiAction, showDisableInternetDialog)
            }
            scope.item(null, null) {
                PrivacyShieldLocationItem(context, uiState, navigateToChangingLocation)
            }
        } else {
            scope.item(null, null) {
                PrivacyShieldLoadingItem()
            }
        }
    }
}
