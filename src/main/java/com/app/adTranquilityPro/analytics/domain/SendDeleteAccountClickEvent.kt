/*
 * Builds a delete-my-account analytics event from the world-time use case's millis plus the app
 * version name and code, then passes it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendDeleteAccountClickEvent() {
    val event = AnalyticsEventFactory.createDeleteMyAccountEvent(
        generationTimestamp = getWorldTimeMillisUseCase.getWorldTimeMillis(),
        versionName = appMetadataProvider.getVersionName(),
        appBuild = appMetadataProvider.getVersionCode()
    )
    dispatchEvent(event)
}
