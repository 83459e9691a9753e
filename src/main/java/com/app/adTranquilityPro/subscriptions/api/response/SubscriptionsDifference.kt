/*
 * Groups three plan difference statuses with two flags for active and paused subscriptions.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class SubscriptionsDifference(
    val userSubscription: SubscriptionDiffStatus,
    val privacyPlan: SubscriptionDiffStatus,
    val spamPlan: SubscriptionDiffStatus,
    val hasActiveSubscription: Boolean,
    val hasPausedSubscription: Boolean
)
