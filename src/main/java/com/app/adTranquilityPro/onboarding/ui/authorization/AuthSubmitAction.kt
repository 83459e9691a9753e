package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.ui.focus.FocusManager
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

/**
 * Submits the auth form from the Get Started button or the keyboard's Go key.
 */
class AuthSubmitAction(
    private val focusManager: FocusManager,
    private val showDisableInternetDialog: () -> Unit,
    private val uiAction: (AuthContract.UiAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // Focus is cleared before the connectivity check, so it is released whether the
        // form is submitted or the dialog is shown.
        focusManager.clearFocus(false)
        if (NotificationNetworkReceiver.isConnected()) {
            uiAction.invoke(AuthContract.UiAction.OnSubmitClick)
        } else {
            showDisableInternetDialog()
        }
    }
}
