/*
 * Implements the billing repository by handing every call to BillingApi. The Completable for
 * verification is returned exactly as the API gives it. Each suspend method runs its API call
 * inside Result.fromAsyncResponse, so callers receive a Result rather than the raw response.
 */
package com.app.adTranquilityPro.billing.repository

import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.billing.api.BillingApi
import com.app.adTranquilityPro.billing.api.request.CancelAndroidRequest
import com.app.adTranquilityPro.billing.api.request.CancelPaddleRequest
import com.app.adTranquilityPro.billing.api.request.CancelStripeRequest
import com.app.adTranquilityPro.billing.api.request.VerifyPurchaseRequest
import io.reactivex.rxjava3.core.Completable

class BillingRepositoryImpl(
    val api: BillingApi
) : BillingRepository {

    override fun verifyPurchaseCompletable(request: VerifyPurchaseRequest): Completable {
        return api.verifyPurchaseCompletable(request)
    }

    /**
     * The four strings go to the API unchanged and in the same order, with no checks here.
     */
    override suspend fun completeGpsFlow(
        subscriptionId: String,
        email: String,
        gpsEmail: String,
        flow: String
    ): Result<Unit> {
        return Result.fromAsyncResponse { api.completeGpsFlow(subscriptionId, email, gpsEmail, flow) }
    }

    /**
     * This is not declared on BillingRepository, so only code holding the concrete class can call
     * it. It is the suspend counterpart of verifyPurchaseCompletable.
     */
    suspend fun verifyPurchase(request: VerifyPurchaseRequest): Result<Unit> {
        return Result.fromAsyncResponse { api.verifyPurchase(request) }
    }

    /**
     * Android cancellation goes through the API's refundPurchase call.
     */
    override suspend fun cancelAndroidSub(request: CancelAndroidRequest): Result<CancelSub> {
        return Result.fromAsyncResponse { api.refundPurchase(request) }
    }

    override suspend fun cancelStripeSub(request: CancelStripeRequest): Result<Unit> {
        return Result.fromAsyncResponse { api.cancelStripeSubscriptions(request) }
    }

    override suspend fun cancelPaddleSub(request: CancelPaddleRequest): Result<CancelSub> {
        return Result.fromAsyncResponse { api.cancelPaddleSubscriptions(request) }
    }

}
