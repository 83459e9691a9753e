/*
 * Handles a flip of the notification blocker switch: with a connection it forwards the new value
 * as a UI action, otherwise it opens the disable-internet dialog.
 */
package com.app.adTranquilityPro.presentation.spamshield

import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

internal class NotificationBlockerToggleHandler(
    private val showDisableInternetDialog: () -> Unit,
    private val uiAction: (SpamShieldContract.UiAction) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isBlockingInternet: Boolean) {
        // A null connection state and a false one both lead to the dialog.
        NotificationNetworkReceiver.isConnected()?.takeIf { it }?.let {
            uiAction(
                SpamShieldContract.UiAction.OnNotificationBlockerSwitchChanged(
                    isBlockingInternet
                )
            )
        } ?: showDisableInternetDialog()
    }
}
