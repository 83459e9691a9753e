/*
 * Sends a purchase-push-click event, preferring the e-mail passed in by the caller over the stored
 * one.
 */
package com.app.adTranquilityPro.analytics.domain

suspend fun AnalyticsEventTrackerInteractor.sendPurchasePushClickEvent(email: String?) {
    val name = AnalyticsEventFactory.run {
        "purchase_push_clicked"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = with(appMetadataProvider) {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    // Null and empty both become null, so "" falls back to repository.getEmail(). A blank " " is
    // not empty, so it is sent as is.
    val emailInit = if(email.isNullOrEmpty()) {
        null
    } else {
        email
    }
    val emailOrDefault = emailInit ?: AnalyticsEventFactory.run {
        repository.getEmail()
    }
    dispatchEvent(
        DefaultAnalyticsEvent(
        name, emailOrDefault, timestamp, version.first, version.second , null
    ))
}
