package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendPurchaseGPSSubscriptionScreenOpenedEvent() {
    val name = AnalyticsEventFactory.run {
        "purchase_gps_subscription_screen_opened"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    // Falls back to the previous e-mail when the account e-mail is blank
    val email = AnalyticsEventFactory.run {
        repository
    }.getEmail().ifBlank {
        // ifBlank also treats a whitespace-only e-mail as missing.
        AnalyticsEventFactory.run {
            repository.appSharedPreferences.getPreviousUserEmail()
        }
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
        name, email, timestamp, version.first, version.second , null
    ))
}
