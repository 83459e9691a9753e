/*
 * A no-argument callback whose action is picked by callbackNumber: it passes false to a Boolean
 * handler, sends the continue-cancellation action, or clears a Boolean state.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.runtime.MutableState

class CancelRefundCallback(private val callbackNumber: Int, private val target: Any) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when(callbackNumber)
        {
            0->{
                (target as (Boolean) -> Unit)(false)
            }
            1->{
                (target as (CancelRefundContract.UiAction) -> Unit)(CancelRefundContract.UiAction.OnContinueCancellationClick)
            }
            else->{
                (target as MutableState<Boolean>).value = false
            }
        }
    }
}
