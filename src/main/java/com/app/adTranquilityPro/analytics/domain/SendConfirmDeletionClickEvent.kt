/*
 * Builds a confirm-deletion analytics event from the world-time use case's millis plus the app
 * version name and code, then passes it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendConfirmDeletionClickEvent() {
    val event = AnalyticsEventFactory.createConfirmDeletionEvent(
        generationTimestamp = getWorldTimeMillisUseCase.getWorldTimeMillis(),
        versionName = appMetadataProvider.getVersionName(),
        appBuild = appMetadataProvider.getVersionCode()
    )
    dispatchEvent(event)
}
