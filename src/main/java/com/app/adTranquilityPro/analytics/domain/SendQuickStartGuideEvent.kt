/*
 * Logs a quick-start-guide request as one analytics event with a world-time timestamp, the app
 * version name and code, the stored e-mail and no extra data.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendQuickStartGuideEvent() {
    val name = AnalyticsEventFactory.run {
        "get_quick_start_guide"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    val email = AnalyticsEventFactory.run {
        repository.getEmail()
    }
    dispatchEvent(
        DefaultAnalyticsEvent(name, email, timestamp, version.first, version.second , null)
    )
}
