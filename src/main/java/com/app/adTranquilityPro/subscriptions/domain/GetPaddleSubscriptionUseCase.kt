package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanList
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * A use case that parses paddle subscription plans.
 */
class GetPaddleSubscriptionUseCase(
    private val subscriptionInteractor: SubscriptionInteractor
) {

    /**
     * Parses a plan as [SubscriptionPlanList], by default the stored Paddle plans. Text that is
     * not such a list gives null.
     */
    fun parseSubscriptionPlans(
        paddleSubscription: String = subscriptionInteractor.paddleSub,
    ): List<SubscriptionPlanInfoInfoResponse>? = runCatching {
        Gson().fromJson(paddleSubscription, SubscriptionPlanList::class.java).list
    }.onFailure {
        if (it is JsonSyntaxException) {
            it.printStackTrace()
        }
    }.getOrNull()
}
