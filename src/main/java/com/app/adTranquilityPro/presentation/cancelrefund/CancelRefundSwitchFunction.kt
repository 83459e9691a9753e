/*
 * A no-argument callback paired with an action handler that runs one of two fixed two-step
 * sequences, picked by callbackNumber. Each cast matches the mode, so callers must pass a target
 * of the type that mode expects.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract

// 0: hides the refund dialog and requests cancellation; 1: runs the close callback and closes the discount offer
class CancelRefundSwitchFunction(private val callbackNumber: Int, private val onAction: Function1<Nothing, Unit>, private val target: Any) :
    Function0<Unit> {

    /**
     * Fixes the mode to 1 and stores onClose as target, so onClose runs before the
     * close-discount-offer action is sent.
     */
    constructor(onClose: () -> Unit, onAction: (CancelConfirmationContract.UiAction) -> Unit) : this(1, onAction, onClose)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // With no else branch, any number other than 0 or 1 does nothing.
        when (callbackNumber) {
            0 -> {
                (target as MutableState<Boolean>).value = false
                (onAction as (CancelRefundContract.UiAction) -> Unit)(CancelRefundContract.UiAction.OnCancelSubscriptionClick)
            }
            1 -> {
                (target as () -> Unit)()
                (onAction as (CancelConfirmationContract.UiAction) -> Unit)(CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen)
            }
        }
    }
}
