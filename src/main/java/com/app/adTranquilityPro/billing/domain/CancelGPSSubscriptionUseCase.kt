/*
 * Cancels a Google Play subscription on the server. It refreshes the stored latest purchase and
 * builds a cancel request from the stored product id, the old token and the account email. It then
 * sends the request and records a churn event on success.
 */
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
     * The latest purchase is looked up first; it stores the subscription's product id under
     * "latest_sku" and its token as the old token. A missing "latest_sku" preference gives an
     * empty subscription id.
     */
    suspend fun cancelSubscription(reason: String): Result<Boolean> = withContext(Dispatchers.IO) {
        // Only the side effect is used here: any return value is dropped, and the request below
        // reads what this call leaves in the subscription preferences.
        billingClient.getLatestToken()
        val params = CancelAndroidRequest(
            reason = reason,
            subscriptionId = subscriptionInteractor.subscriptionsPreferences.preferences.getString("latest_sku", "") ?: "",
            purchaseToken = subscriptionInteractor.subscriptionsPreferences.getKeyTokenOld(),
            email = appDataRepository.getEmail()
        )

        val result = billingRepository.cancelAndroidSub(params)
        // The churn event is tracked only when the server call succeeded; a failure is logged
        // instead.
        if (result.isSuccess)
            appsFlyerAnalyticsEventTrackerInteractor.trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.CHURNED)

        result.exceptionOrNull()?.let {
            Timber.e(it)
        }
        // A success becomes Result.success(false) whatever the server returned, and a failure
        // keeps its exception, so callers read a success by isSuccess, not by the Boolean.
        result.map {
            false
        }
    }
}
