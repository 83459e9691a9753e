/*
 * Returns a click handler: type 1 sends OnPlanBuyClick to onAction, and any other type finishes
 * the activity. If the needed callback or activity is null, the handler does nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import android.app.Activity

fun finishOrBuyClickAction(
    type: Int, nullableActivity: Activity? = null,
    onAction: ((PurchaseSubscriptionContract.UiAction) -> Unit)? = null,
): () -> Unit = {
    when (type) {

        1 -> onAction?.invoke(PurchaseSubscriptionContract.UiAction.OnPlanBuyClick)

        else -> nullableActivity?.finish()
    }

}
