package com.app.adTranquilityPro.billing.domain

import com.app.adTranquilityPro.billing.api.request.CancelStripeRequest
import com.app.adTranquilityPro.billing.repository.BillingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelStripeSubscriptionUseCase(private val billingRepository: BillingRepository) {
    suspend operator fun invoke(
        subscriptionId: String?,
        planId: String?
    ) = withContext(Dispatchers.IO) {
        // A missing plan id fails without sending a request. A null subscription id is still
        // passed on.
        if (planId == null) return@withContext Result.failure(Throwable("Stripe plan id is null"))
        val body = CancelStripeRequest(subscriptionId, planId)
        billingRepository.cancelStripeSub(body)
    }
}
