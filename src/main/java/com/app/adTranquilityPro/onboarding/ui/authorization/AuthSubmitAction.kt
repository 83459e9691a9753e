package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundContract
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.TaggedDecoder

/**
 * [mode] 0 submits the auth form, 1 activates the retain offer, otherwise decodes a value
 * with the captured decoder and deserializer.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
class AuthSubmitAction(
    private val mode: Int,
    private val subject: Any?,
    private val argument: Any?,
    private val action: Any?
) : () -> Any? {

    /**
     * This constructor always selects mode 1; modes 0 and 2 are built through the primary
     * constructor.
     */
    constructor(
        isShowingRefundDialog: MutableState<Boolean>,
        onActivateRetainClick: () -> Unit,
        onAction: (CancelRefundContract.UiAction) -> Unit
    ) : this(1, isShowingRefundDialog, onActivateRetainClick, onAction)

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val focusManager = subject as FocusManager
                val showDisableInternetDialog = argument as () -> Unit
                val uiAction = action as (AuthContract.UiAction) -> Unit
                // Focus is cleared before the connectivity check, so it is released whether the
                // form is submitted or the dialog is shown.
                focusManager.clearFocus(false)
                if (NotificationNetworkReceiver.isConnected()) {
                    uiAction.invoke(AuthContract.UiAction.OnSubmitClick)
                } else {
                    showDisableInternetDialog()
                }
                return Unit
            }
            1 -> {
                val isShowingRefundDialog = subject as MutableState<Boolean>
                val onActivateRetainClick = argument as () -> Unit
                val onAction = action as (CancelRefundContract.UiAction) -> Unit
                // When online, only the action is dispatched and the dialog state is left
                // unchanged. When offline, the dialog is hidden before onActivateRetainClick runs.
                if (NotificationNetworkReceiver.isConnected()) {
                    onAction.invoke(CancelRefundContract.UiAction.OnActivateRetainClick)
                } else {
                    isShowingRefundDialog.value = false
                    onActivateRetainClick()
                }
                return Unit
            }
            else -> {
                val decoder = subject as TaggedDecoder<*>
                val deserializer = argument as DeserializationStrategy<Any?>
                // Only this mode returns a decoded value; modes 0 and 1 return Unit.
                return decoder.B(deserializer)
            }
        }
    }
}
