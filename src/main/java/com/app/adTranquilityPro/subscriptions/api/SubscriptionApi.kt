/*
 * Declares Retrofit endpoints for the subscription backend: three calls fetch plan lists that
 * differ only in their fixed source query value, and one looks up subscriptions by email.
 */
package com.app.adTranquilityPro.subscriptions.api

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlansResponse
import com.app.adTranquilityPro.subscriptions.api.response.VerifyEmailSubscriptionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SubscriptionApi {

    @GET("/api/v2/users/getUserPlans?source=stripe")
    suspend fun getStripePlans(): Response<SubscriptionPlansResponse>

    @GET("/api/v2/users/getUserPlans?source=paddle")
    suspend fun getPaddlePlans(): Response<SubscriptionPlansResponse>

    @GET("/api/v2/users/getUserPlans?source=play-in-app-payments")
    suspend fun getPlayInAppPlans(): Response<SubscriptionPlansResponse>

    /**
     * Returns the raw Response, so a non-success status does not throw and callers must check the
     * code and body themselves.
     */
    @GET("/api/v2/users/subscriptions")
    suspend fun fetchSubscriptionsForEmail(
        @Query("email") email: String
    ): Response<VerifyEmailSubscriptionResponse>
}
