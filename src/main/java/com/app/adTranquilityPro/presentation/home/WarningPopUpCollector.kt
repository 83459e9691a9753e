/*
 * Passes every warning type to WarningPopUpConsumer without dropping repeats, so equal consecutive
 * warnings each reach it.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class WarningPopUpCollector(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels an unfinished update when a newer warning arrives.
        viewModel.shouldShowWarningPopUpFlow.collectLatest(
            WarningPopUpConsumer(viewModel = viewModel)
        )
    }
}
