/*
 * Builds the submit button callback: it clears focus and hides the keyboard, then sends OnSubmit
 * or shows the no-internet dialog depending on the connectivity check at click time.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

fun SubmitClickAction(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    showDisableInternetDialog: () -> Unit,
    uiAction: (UiAction) -> Unit,
): () -> Unit =
    {
        focusManager.clearFocus(force = false)
        keyboardController?.hide()

        // Submit only when the network is available, otherwise ask to enable it
        NotificationNetworkReceiver.isConnected().takeIf { it }?.let {
            // uiAction returns Unit, so the dialog runs only when isConnected is false.
            uiAction(UiAction.OnSubmit)
        } ?: showDisableInternetDialog()
    }
