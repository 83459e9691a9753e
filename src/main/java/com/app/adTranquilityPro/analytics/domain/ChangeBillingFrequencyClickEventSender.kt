/*
 * Emits a "change_billing_frequency" analytics event with world time, app version name and code,
 * and the current user email, then dispatches it through the interactor.
 */
package com.app.adTranquilityPro.analytics.domain

internal class ChangeBillingFrequencyClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The trailing null leaves the last constructor argument empty for this event.
        val event = DefaultAnalyticsEvent(
            "change_billing_frequency",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
