package com.app.adTranquilityPro.billing.domain

import com.app.adTranquilityPro.billing.repository.BillingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompleteGpsFlowUseCase(
    private val billingRepository: BillingRepository,
    private val billingClient: AppBillingClient
) {
    suspend operator fun invoke(
        subscriptionId: String,
        email: String,
        gpsEmail: String,
        flowType: FlowType
    ) = withContext(Dispatchers.IO) {
        // Fetch the latest purchase token before completing the flow.
        billingClient.getLatestToken()
        // The subscription id argument is sent as given. The value from getLatestToken is not used
        // here.
        billingRepository.completeGpsFlow(subscriptionId, email, gpsEmail, flowType.value)
    }
}
