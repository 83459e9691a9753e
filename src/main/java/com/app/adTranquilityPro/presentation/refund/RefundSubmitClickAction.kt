/*
 * Handles a click on the refund submit button. It clears focus and hides the keyboard first, then
 * sends OnSubmit only when NotificationNetworkReceiver reports a connection, and otherwise shows
 * the no-internet dialog.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

internal fun RefundSubmitClickAction(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    showDisableInternetDialog: () -> Unit,
    uiAction: (RefundContract.UiAction) -> Unit,
): () -> Unit =
    {
        focusManager.clearFocus()
        keyboardController?.hide()
        if (NotificationNetworkReceiver.isConnected()) {
            uiAction(RefundContract.UiAction.OnSubmit)
        } else {
            showDisableInternetDialog()
        }
    }
