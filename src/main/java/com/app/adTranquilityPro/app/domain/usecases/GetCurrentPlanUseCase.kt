package com.app.adTranquilityPro.app.domain.usecases

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

/**
 * Names the plans the user holds now, for analytics.
 */
class GetCurrentPlanUseCase(val subscriptionInteractor: SubscriptionInteractor) {

    /**
     * The codes of the active plans joined by "/": "SS" for the spam plan, "PS" for the privacy
     * plan, so "SS/PS" when both are active and "" when none is.
     */
    fun getCurrentlySubscribedPlans(): String = listOfNotNull(
        "SS".takeIf { subscriptionInteractor.spamPlanInfo.isActive() },
        "PS".takeIf { subscriptionInteractor.privacyPlanInfo.isActive() },
    ).joinToString("/")

    companion object

}
