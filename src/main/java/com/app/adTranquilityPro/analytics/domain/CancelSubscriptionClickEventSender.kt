/*
 * Reports a "cancel_subscription" analytics event, stamped with world time and version data plus
 * the user's email, through the interactor.
 */
package com.app.adTranquilityPro.analytics.domain

internal class CancelSubscriptionClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // Arguments go in a fixed order: name, email, time, version name, version code, then null.
        val event = DefaultAnalyticsEvent(
            "cancel_subscription",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
