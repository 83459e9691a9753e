/*
 * Lazy-list builder for the location screen that emits one item holding the whole location list
 * content, passing the popup state, UI snapshot, dialog callback and action handler through.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class VpnLocationListBuilder(
    val showConnectedPopUp: MutableState<Boolean>,
    val uiState: ChangeVpnLocationContract.UiState,
    val showDisableInternetDialog: () -> Unit,
    val uiAction: (ChangeVpnLocationContract.UiAction) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item(null, null) {
            ChangeVpnLocationListContent(showConnectedPopUp, uiState, showDisableInternetDialog, uiAction)
        }
    }
}
