/*
 * Builds one privacy-policy analytics event from the world-time timestamp, the app version and the
 * stored e-mail, and passes it to dispatchEvent.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendPrivacyPolicyEvent() {
    val name = AnalyticsEventFactory.run {
        "privacy_policy"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    val email = AnalyticsEventFactory.run {
        repository.getEmail()
    }
    // Extra data is null because this event carries no parameters.
    dispatchEvent(
        DefaultAnalyticsEvent(
        name, email, timestamp, version.first, version.second , null
    ))
}
