/*
 * Forwards every VPN status emission, without deduplication, into home state; collectLatest
 * cancels any unfinished earlier update.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.collectLatest

class VpnStatusCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.vpnStatusFlow.collectLatest { state ->
            viewModel.updateState(UiStateReducer(3, state))
        }
    }
}
