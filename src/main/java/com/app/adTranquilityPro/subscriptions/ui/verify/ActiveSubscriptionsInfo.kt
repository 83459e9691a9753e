/*
 * Combines the privacy and spam subscription statuses with a retain flag, and derives whether
 * either of them is paused or active.
 */
package com.app.adTranquilityPro.subscriptions.ui.verify

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus

data class ActiveSubscriptionsInfo(
    val privacyPlanInfo: SubscriptionStatus,
    val spamPlanInfo: SubscriptionStatus,
    val isRetain: Boolean,
) {
    /**
     * Computed on every read rather than stored.
     */
    val isAnyPaused: Boolean
        get() = privacyPlanInfo.isPaused() || spamPlanInfo.isPaused()

    val isAnyActive: Boolean
        get() = privacyPlanInfo.isActive() || spamPlanInfo.isActive()
}
