/*
 * Handles the submit tap. It drops focus and hides the keyboard first, whatever happens next. It
 * then sends OnSubmit only when NotificationNetworkReceiver reports a connection, and otherwise
 * calls showDisableInternetDialog.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

class ContactUsSubmitClickHandler(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val showDisableInternetDialog: () -> Unit,
    private val uiAction: (ContactUsContract.UiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(force = false)
        keyboardController?.hide()
        // takeIf turns false into null, so null here means no connection.
        val connectivity = NotificationNetworkReceiver.isConnected().takeIf { it }
        if (connectivity != null) {
            uiAction(ContactUsContract.UiAction.OnSubmit)
        } else {
            showDisableInternetDialog()
        }
    }
}
