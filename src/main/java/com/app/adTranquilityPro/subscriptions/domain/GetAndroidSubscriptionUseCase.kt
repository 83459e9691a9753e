/*
 * Only exposes a SubscriptionInteractor as a public property, with no behaviour.
 */
package com.app.adTranquilityPro.subscriptions.domain

class GetAndroidSubscriptionUseCase(
    val subscriptionInteractor: SubscriptionInteractor
)
