/*
 * Feeds the view model's connecting flag to VpnConnectingConsumer, skipping consecutive equal
 * values.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class VpnConnectingCollector(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a consumer still running when a newer value arrives.
        viewModel.isVpnConnectingFlow.distinctUntilChanged().collectLatest(
            VpnConnectingConsumer(viewModel)
        )
    }
}
