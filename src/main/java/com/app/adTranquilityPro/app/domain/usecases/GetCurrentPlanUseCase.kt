package com.app.adTranquilityPro.app.domain.usecases

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

/**
 * Stores the interactor as a public property; the companion object is empty.
 */
class GetCurrentPlanUseCase(val subscriptionInteractor: SubscriptionInteractor) {

    companion object

}
