/*
 * Forwards each country code from the VPN interactor into home state, rewriting "uk" to "gb"
 * first.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class LocaleCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.vpnInteractor.countryCodeFlow.asStateFlow().collectLatest { rawLocale ->
            val normalized = if (rawLocale == "uk") "gb" else rawLocale

            viewModel.updateState(UiStateReducer(2, normalized))
        }
    }
}
