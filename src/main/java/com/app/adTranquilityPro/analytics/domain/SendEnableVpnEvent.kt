/*
 * Reports a VPN switch-on by building a VPN-toggled event with the world-time millis and app
 * version, then passing it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal suspend fun AnalyticsEventTrackerInteractor.sendEnableVpnEvent() {
    val event = AnalyticsEventFactory.createVpnToggledEvent(
        generationTimestamp = getWorldTimeMillisUseCase.getWorldTimeMillis(),
        versionName = appMetadataProvider.getVersionName(),
        appBuild = appMetadataProvider.getVersionCode(),
        enabled = true
    )
    dispatchEvent(event)
}
