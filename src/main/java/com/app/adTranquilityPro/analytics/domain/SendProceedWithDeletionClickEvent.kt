/*
 * Reports a click on proceeding with deletion as one analytics event, stamped with world time and
 * carrying the app version and the repository e-mail.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendProceedWithDeletionClickEvent() {
    val name = AnalyticsEventFactory.run {
        "proceed_with_deletion"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    // The Pair holds the version name first and the code second, matching their argument order in
    // the event below.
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
