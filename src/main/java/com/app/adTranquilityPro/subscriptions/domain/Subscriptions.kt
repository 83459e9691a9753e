/*
 * Groups the spam and privacy subscription statuses with an invalid-subscription flag and
 * appsFlyerCUID.
 */
package com.app.adTranquilityPro.subscriptions.domain

data class Subscriptions(
    val hasInvalidSubscription: Boolean,
    val spamSubscription: SubscriptionStatus,
    val privacySubscription: SubscriptionStatus,
    val appsFlyerCUID: String
)
