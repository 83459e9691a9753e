/*
 * Retrofit endpoints for user emails and subscription actions. Each call suspends and returns the
 * raw Response, so an HTTP error status does not throw and callers must check the status
 * themselves.
 */
package com.app.adTranquilityPro.analytics.api

import com.app.adTranquilityPro.analytics.api.request.EmailDataRequest
import com.app.adTranquilityPro.analytics.api.request.EmailSupportRequest
import com.app.adTranquilityPro.analytics.api.request.EmailUpdateStripePlanRequest
import com.app.adTranquilityPro.analytics.api.response.RetainResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EmailDataApi {
    @POST("/api/v2/users/sendReviewEmail")
    suspend fun sendReviewEmail(@Body body: EmailDataRequest): Response<Unit>

    /**
     * Takes no arguments, so the server must identify the user some other way, such as a header
     * added elsewhere.
     */
    @GET("/api/v2/users/trigger-cr-email")
    suspend fun triggerCrEmail(): Response<Unit>

    /**
     * The email goes in the URL query rather than a body, and this is the only call here with a
     * parsed response body.
     */
    @GET("/api/v2/users/retain-subscription")
    suspend fun retainSubscription(@Query("email") email: String): Response<RetainResponse>

    @POST("/api/v2/users/initiate-pro-subscription-upgrade")
    suspend fun initiateProSubscriptionUpgrade(@Body body: EmailUpdateStripePlanRequest): Response<Unit>

    @POST("/api/v2/users/sendSupportEmail")
    suspend fun sendSupportEmail(@Body body: EmailSupportRequest): Response<Unit>
}
