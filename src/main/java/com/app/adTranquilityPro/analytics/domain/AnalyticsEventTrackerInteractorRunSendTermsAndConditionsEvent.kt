package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks that the terms and conditions were opened. */
suspend fun AnalyticsEventTrackerInteractor.runSendTermsAndConditionsEvent() {
    // The timestamp is taken first. Extras stay null because the name alone identifies this event.
    val now = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "terms_and_conditions",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
