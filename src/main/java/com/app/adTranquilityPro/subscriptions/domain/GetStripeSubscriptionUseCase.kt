/*
 * Reads the serialized string held by the subscription interactor and parses it with Gson into a
 * plan-info response, returning null rather than throwing when parsing fails.
 */
package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class GetStripeSubscriptionUseCase(private val subscriptionInteractor: SubscriptionInteractor) {

    fun parsePlanInfo(): SubscriptionPlanInfoInfoResponse? {
        val serialized = subscriptionInteractor.stripeSub
        // Every failure yields null; only JSON syntax errors print a stack trace, and other
        // exceptions are dropped without output.
        return runCatching {
            Gson().fromJson(serialized, SubscriptionPlanInfoInfoResponse::class.java)
        }
            .onFailure { error ->
                when (error) {
                    is JsonSyntaxException -> error.printStackTrace()
                    else -> {}
                }
            }
            .getOrNull()
    }
}
