/*
 * Reports a four- or five-star rating as one analytics event. Unlike the low-rating sender, it
 * attaches no feedback and passes null extra data.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendRate4or5StarsEvent() {
    val name = AnalyticsEventFactory.run {
        "rate_us_4_5_stars"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    // Inside run, getVersionName and getVersionCode resolve on appMetadataProvider as the
    // receiver.
    val version = appMetadataProvider.run {
        Pair(getVersionName(), getVersionCode())
    }
    val email = AnalyticsEventFactory.run {
        repository.getEmail()
    }
    dispatchEvent(DefaultAnalyticsEvent(
        name, email, timestamp, version.first, version.second , null
    ))
}
