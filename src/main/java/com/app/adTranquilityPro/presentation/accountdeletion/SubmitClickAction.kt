/*
 * Hides the soft keyboard, then either runs the fallback when the network check reports no
 * connection or sends OnSubmitClicked to the callback.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

class SubmitClickAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val fallbackAction: () -> Unit,
    private val uiAction: (AccountDeletionContract.UiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Hiding happens before the check, so both outcomes leave the keyboard closed; a null
        // controller skips it.
        keyboardController?.hide()
        // Submits only while the network is available, otherwise runs the fallback
        if (NotificationNetworkReceiver.isConnected() == false) {
            fallbackAction()
        } else {
            uiAction(AccountDeletionContract.UiAction.OnSubmitClicked)
        }
    }
}
