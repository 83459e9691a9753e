/*
 * Server-selection handler: with no connection it shows the internet dialog; otherwise it sends a
 * server-changed action for a new code and hides the connected popup.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

class VpnServerSelectHandler(
    val showConnectedPopUp: MutableState<Boolean>,
    val uiState: ChangeVpnLocationContract.UiState,
    val showDisableInternetDialog: () -> Unit,
    val uiAction: (ChangeVpnLocationContract.UiAction) -> Unit
) : (String, String) -> Unit {

    override fun invoke(selectedServerId: String, selectedServerCode: String) {
        if (NotificationNetworkReceiver.isConnected()) {
            // Selecting the server that is already in use changes nothing
            if (selectedServerCode != uiState.selectedCountryCode) {
                uiAction(ChangeVpnLocationContract.UiAction.OnVpnSrvChanged(selectedServerId, selectedServerCode))
                showConnectedPopUp.value = false
            }
        } else {
            showDisableInternetDialog()
        }
    }
}
