package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanList
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * A use case that parses paddle subscription plans.
 */
class GetPaddleSubscriptionUseCase(
    private val subscriptionInteractor: SubscriptionInteractor
) {

    companion object {
        /**
         * Parses a plan as [SubscriptionPlanList].
         */
        fun parseSubscriptionPlans(paddleSubscription: String): List<*>? = runCatching {
            Gson().fromJson(paddleSubscription, SubscriptionPlanList::class.java).list
        }.onFailure {
            if (it is JsonSyntaxException) {
                it.printStackTrace()
            }
        }.getOrNull()
    }
}
