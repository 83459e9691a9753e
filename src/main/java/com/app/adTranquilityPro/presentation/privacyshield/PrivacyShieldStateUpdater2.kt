/*
 * Reducer that refreshes one field of the privacy-shield UI state from the view model: id 0 reads
 * the traffic-limit exceeded flag from storage, and any other id queries the gateway's live
 * connection status.
 */
package com.app.adTranquilityPro.presentation.privacyshield

class PrivacyShieldStateUpdater2(
    val viewModel: PrivacyShieldViewModel,
    val id: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val state = it as PrivacyShieldContract.UiState
        return when (id) {
            0 -> state.copy(
                isTrafficExceeded = viewModel.vpnRepository.trafficStorage.getTrafficLimit().isExceeded
            )
            else -> state.copy(isConnected = viewModel.vpnInteractor.gateway.isConnected())
        }
    }
}
