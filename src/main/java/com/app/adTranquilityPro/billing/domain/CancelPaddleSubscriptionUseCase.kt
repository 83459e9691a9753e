/*
 * Cancels a Paddle subscription by its id through the billing repository and tracks a churn event
 * only when the cancel succeeds; the caller gets a Result and no exception is thrown for a null
 * id.
 */
package com.app.adTranquilityPro.billing.domain

import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.billing.api.request.CancelPaddleRequest
import com.app.adTranquilityPro.billing.repository.BillingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelPaddleSubscriptionUseCase(
    private val billingRepository: BillingRepository,
    private val appsFlyerAnalyticsEventTrackerInteractor: AppsFlyerAnalyticsEventTrackerInteractor
) {
    suspend fun cancelSubscription(reason: String, subId: String?): Result<Boolean> =
        withContext(Dispatchers.IO) {
            // A null subscription id fails at once, with no request and no churn event.
            if (subId == null) return@withContext Result.failure(Throwable("Paddle subscription id is null"))

            val params = CancelPaddleRequest(reason = reason, subId = subId)
            // The repository result is passed on without logging, unlike the Google Play cancel
            // path.
            val result = billingRepository.cancelPaddleSub(params)
            if (result.isSuccess) appsFlyerAnalyticsEventTrackerInteractor.trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.CHURNED)
            // Success maps to Result.success(false); a failure returns the repository's exception
            // unchanged.
            result.map { false }
        }
}
