/*
 * Turns PurchaseSubscriptionViewModel into a plain function type, so it can be passed wherever a
 * (UiAction) -> Unit callback is expected.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract

/**
 * Forwards every UiAction unchanged to receiver.handleAction, like the bound reference
 * receiver::handleAction.
 */
internal class RootNavHost3_40_2(
    val receiver: PurchaseSubscriptionViewModel
) : Function1<PurchaseSubscriptionContract.UiAction, Unit> {
    /**
     * The action is passed on with no filtering, and the result is Unit whatever handleAction
     * does.
     */
    override fun invoke(p1: PurchaseSubscriptionContract.UiAction) {
        receiver.handleAction(p1)
    }
}
