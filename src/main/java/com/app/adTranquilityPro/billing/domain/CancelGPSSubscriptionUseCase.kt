package com.app.adTranquilityPro.billing.domain

import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.api.request.CancelAndroidRequest
import com.app.adTranquilityPro.billing.repository.BillingRepository
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class CancelGPSSubscriptionUseCase(
    private val appDataRepository: AppDataRepository,
    private val billingClient: AppBillingClient,
    private val billingRepository: BillingRepository,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val appsFlyerAnalyticsEventTrackerInteractor: AppsFlyerAnalyticsEventTrackerInteractor
) {

    /**
     * A missing "latest_sku" preference gives an empty token.
     */
    suspend fun cancelSubscription(productId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        billingClient.getLatestToken()
        val params = CancelAndroidRequest(
            pid = productId,
            latestToken = subscriptionInteractor.subscriptionsPreferences.sharedPreferences.getString("latest_sku", "") ?: "",
            orderId = subscriptionInteractor.subscriptionsPreferences.orderId(),
            appId = appDataRepository.appSharedPreferences.appId()
        )

        val result = billingRepository.cancelAndroidSub(params)
        // The churn event is tracked only when the backend cancel succeeds.
        if (result.isSuccess)
            appsFlyerAnalyticsEventTrackerInteractor.trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.CHURNED)

        result.exceptionOrNull()?.let {
            Timber.a.c(it)
        }
        // A success becomes Result(false) and a failure keeps its exception.
        result.map {
            false
        }
    }
}
