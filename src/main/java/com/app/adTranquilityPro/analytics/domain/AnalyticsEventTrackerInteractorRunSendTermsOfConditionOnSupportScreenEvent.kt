package com.app.adTranquilityPro.analytics.domain

/** Stamps the event with world time and tracks that the terms were opened from the support screen. */
suspend fun AnalyticsEventTrackerInteractor.runSendTermsOfConditionOnSupportScreenEvent() {
    val now = getWorldTimeMillisUseCase()
    // This name differs from "terms_and_conditions", so opens from the support screen are counted
    // apart from other opens.
    dispatchEvent(
        DefaultAnalyticsEvent(
            eventKey = "terms_and_conditions_on_support_screen",
            userEmail = AnalyticsEventFactory.repository.getEmail(),
            time = now,
            versionName = appMetadataProvider.getVersionName(),
            versionCode = appMetadataProvider.getVersionCode(),
            payload = null
        )
    )
}
