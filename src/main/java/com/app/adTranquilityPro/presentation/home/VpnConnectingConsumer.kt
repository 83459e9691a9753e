/*
 * Copies each connecting flag into the view model's UI state as isConnecting.
 */
package com.app.adTranquilityPro.presentation.home

class VpnConnectingConsumer(
    private val viewModel: HomeViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        viewModel.updateState { copy(isConnecting = value) }
    }
}
