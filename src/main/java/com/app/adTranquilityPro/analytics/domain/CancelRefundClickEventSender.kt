/*
 * Emits a "cancel_refund" analytics event with world time, version data and the current user
 * email, and hands it to the interactor for delivery.
 */
package com.app.adTranquilityPro.analytics.domain

internal class CancelRefundClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The email is read on each call, not held by this sender.
        val event = DefaultAnalyticsEvent(
            "cancel_refund",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
