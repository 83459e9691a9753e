/*
 * Passes each change of shouldRunVpnFlow to ShouldStartVpnCollector, skipping consecutive equal
 * values.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ShouldRunVpnCollector(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a handler still running when a newer value arrives.
        viewModel.shouldRunVpnFlow.distinctUntilChanged().collectLatest(
            ShouldStartVpnCollector(viewModel)
        )
    }
}
