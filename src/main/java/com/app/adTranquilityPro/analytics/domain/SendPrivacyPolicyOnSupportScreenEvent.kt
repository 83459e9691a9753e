/*
 * Sends the support-screen variant of the privacy-policy event. It differs from the plain
 * privacy-policy sender only in its event name and uses the same timestamp, version and e-mail
 * sources.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendPrivacyPolicyOnSupportScreenEvent() {
    val name = AnalyticsEventFactory.run {
        "privacy_policy_on_support_screen"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    val email = AnalyticsEventFactory.run {
        repository.getEmail()
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
        name, email, timestamp, version.first, version.second , null
    ))
}
