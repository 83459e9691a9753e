package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks that the subscription details were seen. */
suspend fun AnalyticsEventTrackerInteractor.runSendSubscriptionDetailsEvent() {
    // Time is read once, up front, so the timestamp marks the call itself rather than when the
    // event is built or sent.
    val now = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "see_subscription_details",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
