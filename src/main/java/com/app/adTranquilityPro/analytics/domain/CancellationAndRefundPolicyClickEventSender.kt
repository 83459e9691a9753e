/*
 * Sends a "cancellation_and_refund_policy" analytics event. World time and version data are
 * gathered first, the email is read from the factory's repository, and the built event goes to the
 * interactor.
 */
package com.app.adTranquilityPro.analytics.domain

internal class CancellationAndRefundPolicyClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The user email comes from AnalyticsEventFactory's repository, so Koin must be started
        // before send() runs.
        val event = DefaultAnalyticsEvent(
            "cancellation_and_refund_policy",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        // Nothing is dispatched if any earlier lookup throws.
        interactor.dispatchEvent(event)
    }
}
