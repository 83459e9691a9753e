package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

/** Stamps the event with world time and tracks a click on updating the subscription, with the current plan. */
suspend fun AnalyticsEventTrackerInteractor.runSendUpdateSubscriptionClickEvent(currentPlan: String) {
    val now = getWorldTimeMillisUseCase()
    // The plan string is sent unchanged under "current_customer_plan". An empty plan is sent as an
    // empty value.
    dispatchEvent(
        DefaultAnalyticsEvent(
            name = "update_subscription",
            email = AnalyticsEventFactory.settingsInteractor.appSettingsRepo.getEmail(),
            timestamp = now,
            versionName = appMetaProvider.getVersionName(),
            versionCode = appMetaProvider.getVersionCode(),
            extras = bundleOf("current_customer_plan" to currentPlan)
        )
    )
}
