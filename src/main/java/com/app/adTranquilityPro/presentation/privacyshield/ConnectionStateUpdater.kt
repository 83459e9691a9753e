/*
 * Reducer returning a copy of the privacy-shield UI state with its connection flag replaced by the
 * captured value.
 */
package com.app.adTranquilityPro.presentation.privacyshield

class ConnectionStateUpdater(val isConnected: Boolean) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val state = it as PrivacyShieldContract.UiState
        return state.copy(isConnected = isConnected)
    }
}
