/*
 * Sends a "change_vpn_location" analytics event built from world time, version data and the user's
 * email, delivered through the interactor's dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

internal class ChangeVPNLocationClickedEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        // Each send makes fresh time and version lookups; nothing is cached between calls.
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        val event = DefaultAnalyticsEvent(
            "change_vpn_location",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
