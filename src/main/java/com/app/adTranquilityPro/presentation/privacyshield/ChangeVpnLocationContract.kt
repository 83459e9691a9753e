/*
 * Defines the state, user actions and one-time effects exchanged between the VPN location screen
 * and its view model, which the MVI delegate ties together.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import com.app.adTranquilityPro.vpn.domain.model.SrvListItem

interface ChangeVpnLocationContract {

    data class UiState(
        val isActive: Boolean,
        val isLoading: Boolean,
        val countries: List<SrvListItem>,
        val selectedCountryId: String?,
        val selectedCountryCode: String?,

        val connectingCountryId: String?,
        val connectingCountryCode: String?,

        val isConnectedToFastest: Boolean,
        val shouldResetCustomLoc: Boolean = false,
    )

    sealed interface UiAction {
        data class OnVpnSrvChanged(val id: String, val code: String) : UiAction
    }

    sealed interface SideEffect {
        /**
         * Emitted only after a requested switch finishes connecting, carrying the location that
         * became active.
         */
        data class OnConnected(val countryCode: String) : SideEffect
    }
}
