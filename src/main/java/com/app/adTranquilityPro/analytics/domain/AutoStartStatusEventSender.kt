/*
 * Reports whether the autostart permission is on. The constructor flag picks one of two event
 * names, and send() fills in world time, version data and email before dispatching the event
 * through the interactor.
 */
package com.app.adTranquilityPro.analytics.domain

internal class AutoStartStatusEventSender(
    private val interactor: AnalyticsEventTrackerInteractor,
    private val enabled: Boolean
) {
    suspend fun send() {
        // Time is fetched once, before the branch, so both events get their timestamp the same
        // way.
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()

        // The branches differ only in the event name. The user email, time and version data are
        // filled the same way in both.
        val event = if (enabled) {
            val versionName = interactor.appMetadataProvider.getVersionName()
            val versionCode = interactor.appMetadataProvider.getVersionCode()
            DefaultAnalyticsEvent(
                "autostart_permission_enabled",
                AnalyticsEventFactory.repository.getEmail(),
                worldTime,
                versionName,
                versionCode,
                null
            )
        } else {
            val versionName = interactor.appMetadataProvider.getVersionName()
            val versionCode = interactor.appMetadataProvider.getVersionCode()
            DefaultAnalyticsEvent(
                "autostart_permission_disabled",
                AnalyticsEventFactory.repository.getEmail(),
                worldTime,
                versionName,
                versionCode,
                null
            )
        }

        interactor.dispatchEvent(event)
    }
}
