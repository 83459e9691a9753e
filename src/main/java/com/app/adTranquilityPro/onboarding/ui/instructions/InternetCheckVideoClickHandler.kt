/*
 * Opens the video tutorial only while NotificationNetworkReceiver reports a connection; otherwise
 * it shows the disable-internet dialog.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain click lambda is expected.
 */
class InternetCheckVideoClickHandler(
    private val isVideoInstructionShowing: MutableState<Boolean>,
    private val showDisableInternetDialog: () -> Unit,
    private val uiAction: (VideoTutorialContract.UiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (NotificationNetworkReceiver.isConnected()) {
            uiAction(VideoTutorialContract.UiAction.OnVideoClick)
            isVideoInstructionShowing.value = true
        } else showDisableInternetDialog()
    }
}
