/*
 * Runs one of four dialog button actions, fixed by the index given at construction, and each one
 * forwards a RootContract action to rootAction. Every branch sets dialogState to false, except the
 * connected path of index 1, which leaves the dialog open.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

// Shared by several dialog buttons; index picks the action to run.
class DialogActionCallback(
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val dialogState: MutableState<Boolean>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Any index other than 0, 1 or 2, including a negative one, falls through to the last
        // branch.
        when (index) {
            0 -> {
                dialogState.value = false
                rootAction.invoke(RootContract.UiAction.OnConfirmDisableAllFeatures)
            }
            1 -> {
                // With a connection, the deletion request is sent and the dialog stays as it is;
                // without one, the dialog closes and the no-internet dialog action is sent
                // instead.
                if (NotificationNetworkReceiver.isConnected()) {
                    rootAction.invoke(RootContract.UiAction.OnDeleteAccountConfirm)
                } else {
                    dialogState.value = false
                    rootAction.invoke(RootContract.UiAction.OnDisabledInternetDialog)
                }
            }
            2 -> {
                // Here the dismiss action is sent before the dialog closes, while the other
                // branches close the dialog first.
                rootAction.invoke(RootContract.UiAction.OnDeleteAccountDismiss)
                dialogState.value = false
            }
            else -> {
                dialogState.value = false
                rootAction.invoke(RootContract.UiAction.OnStripeDeleteConfirmation)
            }
        }
    }
}
