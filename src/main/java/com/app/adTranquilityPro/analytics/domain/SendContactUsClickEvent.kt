/*
 * Builds a contact-us analytics event from the world-time use case's millis plus the app version
 * name and code, then passes it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendContactUsClickEvent() {
    val event = AnalyticsEventFactory.createContactUsEvent(
        generationTimestamp = getWorldTimeMillisUseCase.getWorldTimeMillis(),
        versionName = appMetadataProvider.getVersionName(),
        appBuild = appMetadataProvider.getVersionCode()
    )
    dispatchEvent(event)
}
