/*
 * Declares the same email subscription lookup as SubscriptionApi, with identical path and query,
 * as a separate Retrofit interface.
 */
package com.app.adTranquilityPro.subscriptions.api

import com.app.adTranquilityPro.subscriptions.api.response.VerifyEmailSubscriptionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SubscriptionWithLongTimeoutApi {

    @GET("/api/v2/users/subscriptions")
    suspend fun fetchSubscriptionsForEmail(
        @Query("email") email: String
    ): Response<VerifyEmailSubscriptionResponse>
}
