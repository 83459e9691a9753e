package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

/**
 * The "activate retain" click of the cancel-refund screen (moved here from the onboarding
 * AuthSubmitAction group, where it was merged in).
 */
class ActivateRetainClickAction(
    private val isShowingRefundDialog: MutableState<Boolean>,
    private val onActivateRetainClick: () -> Unit,
    private val onAction: (CancelRefundContract.UiAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        // When online, only the action is dispatched and the dialog state is left
        // unchanged. When offline, the dialog is hidden before onActivateRetainClick runs.
        if (NotificationNetworkReceiver.isConnected()) {
            onAction.invoke(CancelRefundContract.UiAction.OnActivateRetainClick)
        } else {
            isShowingRefundDialog.value = false
            onActivateRetainClick()
        }
    }
}
