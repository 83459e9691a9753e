package com.app.adTranquilityPro.presentation.subscription.retain

import android.app.Activity

class CloseOrBuyClickAction(
    private val kind: Int,
    private val payload: Any?
) : () -> Unit {
    // Kind 0 closes the hosting activity, any other kind sends a buy click.
    override fun invoke() {
        // The payload must match the kind: a nullable Activity for 0, an action callback
        // otherwise, or the cast throws.
        when (kind) {
            0 -> (payload as Activity?)?.finish()
            else -> (payload as (RetainSubscriptionContract.UiAction) -> Unit).invoke(RetainSubscriptionContract.UiAction.OnPlanBuyClick)
        }
    }
}
