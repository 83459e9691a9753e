/*
 * Runs the interactor's subscription check with empty callbacks for both plan lists.
 */
package com.app.adTranquilityPro.billing.domain

class SubscriptionCheckRunner(private val client: AppBillingClient) {
    suspend fun run() {
        client.subscriptionInteractor.checkSubscription(
            getSharedPlans = {},
            getPlans = {}
        )
    }
}
