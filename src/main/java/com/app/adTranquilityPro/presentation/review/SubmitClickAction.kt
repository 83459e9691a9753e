/*
 * Handles the submit click by dropping focus and hiding the keyboard, then sends OnSubmit only
 * when NotificationNetworkReceiver.isConnected() is true; otherwise it calls
 * showDisableInternetDialog.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

class SubmitClickAction (
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val showDisableInternetDialog: () -> Unit,
    private val uiAction: (InternalReviewContract.UiAction) -> Unit,
): () -> Unit {
    override fun invoke() {
        // Focus and keyboard are released before the connectivity check, so both close whichever
        // way the check goes.
        focusManager.clearFocus()
        keyboardController?.hide()
        if (NotificationNetworkReceiver.isConnected()) {
            uiAction(InternalReviewContract.UiAction.OnSubmit)
        }
        else {
            showDisableInternetDialog()
        }
    }
}
