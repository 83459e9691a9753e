/*
 * Sends a "call_customer_support" analytics event carrying world time, app version name and code,
 * and the user's email through the interactor's dispatch.
 */
package com.app.adTranquilityPro.analytics.domain

internal class CallCustomerSupportClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    /**
     * Suspends on the world-time lookup, so it must be called from a coroutine.
     */
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        val event = DefaultAnalyticsEvent(
            "call_customer_support",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
