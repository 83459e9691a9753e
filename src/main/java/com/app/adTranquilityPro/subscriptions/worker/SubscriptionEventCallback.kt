package com.app.adTranquilityPro.subscriptions.worker

/**
 * The plan callback of the worker's subscription check. The worker has no screen to refresh, so
 * it does nothing.
 */
class SubscriptionEventCallback : () -> Unit {
    override fun invoke() = Unit
}
