/*
 * Feeds CTA label states from the view model to MainCtaLabelConsumer, skipping repeats of the same
 * label.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class MainCtaLabelCollector(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a consumer still running when a newer label arrives.
        viewModel.mainCTAButtonLabelResFlow.distinctUntilChanged().collectLatest(
            MainCtaLabelConsumer(viewModel)
        )
    }
}
