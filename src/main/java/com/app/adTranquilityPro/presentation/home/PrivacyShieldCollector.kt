/*
 * Passes each distinct privacy shield state from the view model to its shield-state update, tagged
 * as the privacy shield.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class PrivacyShieldCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.privacyShieldButtonStateFlow.distinctUntilChanged().collectLatest { state ->
            viewModel.updateShieldState(HomeContract.ShieldType.PrivacyShield, state)
        }
    }
}
