package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendPurchaseGPSSubscriptionScreenOpenedEvent() {
    val name = AnalyticsEventFactory.run {
        "purchase_gps_subscription_screen_opened"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.versionName, this.versionCode)
    }
    // Falls back to the default e-mail when the account e-mail is blank
    val email = AnalyticsEventFactory.run {
        repository.getAccount()
    }.email.ifBlank {
        // ifBlank also treats a whitespace-only e-mail as missing, and getAccount() is called a
        // second time here rather than reusing the first result.
        AnalyticsEventFactory.run {
            repository.getAccount().defaultEmail
        }
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
        name, email, timestamp, version.first, version.second , null
    ))
}
