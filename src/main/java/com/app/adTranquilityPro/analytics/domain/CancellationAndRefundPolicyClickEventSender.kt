package com.app.adTranquilityPro.analytics.domain

internal class CancellationAndRefundPolicyClickEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.worldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The store id comes from AnalyticsEventFactory's singleton, so getInstance() must be
        // usable before send() runs.
        val event = DefaultAnalyticsEvent(
            "cancellation_and_refund_policy",
            AnalyticsEventFactory.getInstance().store.getId(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
