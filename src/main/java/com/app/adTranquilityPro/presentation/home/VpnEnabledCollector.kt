/*
 * Syncs each distinct VPN enabled value into stored preferences and home state, but only when it
 * differs from what preferences already hold.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class VpnEnabledCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.appDataRepository.vpnEnabledFlow.distinctUntilChanged().collectLatest { isEnabled ->
            if (viewModel.appDataRepository.preferences.isVpnEnabled() != isEnabled) {
                viewModel.appDataRepository.setVpnEnabled(isEnabled)
                viewModel.updateState(HomeStateUpdater(1, isEnabled))
            }
        }
    }
}
