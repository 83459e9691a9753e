/*
 * Cancels a Stripe subscription: the reason and subscription id go into a CancelStripeRequest,
 * which the billing repository sends, all on the IO dispatcher.
 */
package com.app.adTranquilityPro.billing.domain

import com.app.adTranquilityPro.billing.api.request.CancelStripeRequest
import com.app.adTranquilityPro.billing.repository.BillingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelStripeSubscriptionUseCase(private val billingRepository: BillingRepository) {
    suspend operator fun invoke(
        reason: String,
        subId: String?
    ) = withContext(Dispatchers.IO) {
        // A missing subscription id fails without sending a request.
        if (subId == null) return@withContext Result.failure(Throwable("Stripe subscription id is null"))
        // Reached only with a non-null id, so the request never carries null.
        val body = CancelStripeRequest(reason, subId)
        billingRepository.cancelStripeSub(body)
    }
}
