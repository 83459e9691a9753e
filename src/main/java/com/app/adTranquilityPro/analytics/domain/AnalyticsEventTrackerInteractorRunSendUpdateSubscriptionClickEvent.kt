package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

/** Stamps the event with world time and tracks a click on updating the subscription, with the current plan. */
suspend fun AnalyticsEventTrackerInteractor.runSendUpdateSubscriptionClickEvent(currentPlan: String) {
    val now = getWorldTimeMillisUseCase()
    // The plan string is sent unchanged under "current_customer_plan". An empty plan is sent as an
    // empty value.
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "update_subscription",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = bundleOf("current_customer_plan" to currentPlan)
        )
    )
}
