/*
 * Builds a claim-discount analytics event from the world-time use case's millis plus the app
 * version name and code, then hands it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendClaimDiscountClickEvent() {
    val event = AnalyticsEventFactory.createClaimDiscountEvent(
        generationTimestamp = getWorldTimeMillisUseCase.getWorldTimeMillis(),
        versionName = appMetadataProvider.getVersionName(),
        appBuild = appMetadataProvider.getVersionCode()
    )
    dispatchEvent(event)
}
