/*
 * Toggle handler that sends the settings-switched action only when a connection exists and
 * otherwise shows the internet dialog; the toggled Boolean itself is not used.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

class VpnSettingsSwitchHandler(
    val showDisableInternetDialog: () -> Unit,
    val uiAction: (PrivacyShieldContract.UiAction) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (NotificationNetworkReceiver.isConnected()) {
            uiAction(PrivacyShieldContract.UiAction.OnVpnSettingsSwitched)
        } else {
            showDisableInternetDialog()
        }
    }
}
