/*
 * Declares the billing backend's HTTP endpoints for Retrofit, which builds the implementation.
 * Purchase verification has two forms on the same path: an RxJava Completable marked deprecated
 * and a suspend call. The suspend calls return Response, so HTTP error statuses come back as
 * values for callers to check rather than as exceptions.
 */
package com.app.adTranquilityPro.billing.api

import com.app.adTranquilityPro.billing.api.request.CancelAndroidRequest
import com.app.adTranquilityPro.billing.api.request.CancelPaddleRequest
import com.app.adTranquilityPro.billing.api.request.CancelStripeRequest
import com.app.adTranquilityPro.billing.api.request.VerifyPurchaseRequest
import com.app.adTranquilityPro.billing.repository.CancelSub
import io.reactivex.rxjava3.core.Completable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BillingApi {
    /**
     * Posts the same path and body as verifyPurchase below, but reports the outcome through the
     * Completable instead.
     */
    @POST("/api/v1/in-app-payments/verify-purchases")
    @Deprecated("")
    fun verifyPurchaseCompletable(
        @Body request: VerifyPurchaseRequest
    ): Completable

    @POST("/api/v1/in-app-payments/verify-purchases")
    suspend fun verifyPurchase(
        @Body request: VerifyPurchaseRequest
    ): Response<Unit>

    /**
     * Refund and Paddle cancellation parse a CancelSub body; Stripe cancellation returns only the
     * status.
     */
    @POST("/api/v1/in-app-payments/refund-purchase")
    suspend fun refundPurchase(
        @Body request: CancelAndroidRequest
    ): Response<CancelSub>

    @POST("/api/v2/users/cancelPaddleSubscriptions")
    suspend fun cancelPaddleSubscriptions(
        @Body request: CancelPaddleRequest
    ): Response<CancelSub>

    @POST("/api/v2/users/cancelStripeSubscriptions")
    suspend fun cancelStripeSubscriptions(
        @Body request: CancelStripeRequest
    ): Response<Unit>

    /**
     * Retrofit sends the four values as the subscription_id, email, gps_email and flow query
     * parameters in the URL.
     */
    @GET("/api/v2/users/complete-gps-flow")
    suspend fun completeGpsFlow(
        @Query("subscription_id") subscriptionId: String,
        @Query("email") email: String,
        @Query("gps_email") gpsEmail: String,
        @Query("flow") flow: String
    ): Response<Unit>
}
