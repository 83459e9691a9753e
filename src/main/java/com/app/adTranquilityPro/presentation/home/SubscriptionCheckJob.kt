/*
 * Starts a subscription check through the view model's subscription interactor, passing two
 * SubscriptionSyncCallback instances built with different arguments.
 */
package com.app.adTranquilityPro.presentation.home

class SubscriptionCheckJob(
    private val viewModel: HomeViewModel,
) {
    operator suspend fun invoke() {
        viewModel.subscriptionInteractor.checkSubscription(
            callback = SubscriptionSyncCallback(0),
            subscriptionCallback = SubscriptionSyncCallback(1),
        )
    }
}
