/*
 * Declares the billing operations the app relies on. Purchase verification is exposed as an RxJava
 * Completable, while GPS-flow completion and per-provider cancellation are suspend calls that
 * report their outcome as a Kotlin Result.
 */
package com.app.adTranquilityPro.billing.repository

import com.app.adTranquilityPro.billing.api.request.CancelAndroidRequest
import com.app.adTranquilityPro.billing.api.request.CancelPaddleRequest
import com.app.adTranquilityPro.billing.api.request.CancelStripeRequest
import com.app.adTranquilityPro.billing.api.request.VerifyPurchaseRequest
import io.reactivex.rxjava3.core.Completable

interface BillingRepository {
    /**
     * This is the only member that returns a Completable; every other member is a suspend
     * function.
     */
    fun verifyPurchaseCompletable(request: VerifyPurchaseRequest): Completable
    suspend fun completeGpsFlow(subscriptionId: String, email: String, gpsEmail: String, flow: String): Result<Unit>
    suspend fun cancelAndroidSub(request: CancelAndroidRequest): Result<CancelSub>
    suspend fun cancelStripeSub(request: CancelStripeRequest): Result<Unit>
    suspend fun cancelPaddleSub(request: CancelPaddleRequest): Result<CancelSub>
}
