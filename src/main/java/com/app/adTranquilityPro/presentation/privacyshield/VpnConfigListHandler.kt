/*
 * Consumes a list delivered to the location view model. Id 0 pushes it into the UI state as the
 * server list through the shared reducer, and any other id persists the first entry's server ID
 * and country code.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

class VpnConfigListHandler(
    val viewModel: ChangeVpnLocationViewModel,
    val id: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                val list = value as List<*>
                viewModel.updateState(
                    UiStateUpdater(0, list) as ChangeVpnLocationContract.UiState.() -> ChangeVpnLocationContract.UiState
                )
            }
            else -> {
                // Stores the first config's server as the current one
                val list = value as List<*>
                // An empty list throws IndexOutOfBoundsException here, before anything is stored.
                viewModel.appDataRepository.setServerId((list[0] as VpnConfigInfo).serverId)
                val countryCode = (list[0] as VpnConfigInfo).countryCode
                viewModel.appDataRepository.setServerCountry(countryCode)
            }
        }
    }
}
