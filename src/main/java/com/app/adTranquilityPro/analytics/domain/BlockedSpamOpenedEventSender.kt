package com.app.adTranquilityPro.analytics.domain

internal class BlockedSpamOpenedEventSender(private val interactor: AnalyticsEventTrackerInteractor) {
    suspend fun send() {
        val worldTime = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
        val versionName = interactor.appMetadataProvider.getVersionName()
        val versionCode = interactor.appMetadataProvider.getVersionCode()
        // The event name is "blocked_spam". The user email is read from the factory singleton on
        // every send, not cached here.
        val event = DefaultAnalyticsEvent(
            "blocked_spam",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            versionName,
            versionCode,
            null
        )
        interactor.dispatchEvent(event)
    }
}
