/*
 * Sends a whitelist event stamped with world time, app version and stored email through the
 * interactor's dispatch.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun sendWhitelistOpenedEvent(interactor: AnalyticsEventTrackerInteractor) {
    val time = interactor.getWorldTimeMillisUseCase.getWorldTimeMillis()
    val versionName = interactor.appMetadataProvider.getVersionName()
    val versionCode = interactor.appMetadataProvider.getVersionCode()
    // A null payload makes the event build a fresh bundle of its standard fields.
    val event = DefaultAnalyticsEvent(
        eventKey = "whitelist",
        userEmail = AnalyticsEventFactory.repository.getEmail(),
        time = time,
        versionName = versionName,
        versionCode = versionCode,
        payload = null
    )
    interactor.dispatchEvent(event = event)
}
