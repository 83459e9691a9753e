/*
 * Reports a rating of three stars or fewer together with the user's written feedback. It is the
 * only sender here that attaches extra data.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

suspend fun AnalyticsEventTrackerInteractor.sendRate3orLessStarsEvent(feedback: String) {
    val name = AnalyticsEventFactory.run {
        "rate_us_3_or_less_stars"
    }
    val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
    val version = appMetadataProvider.run {
        Pair(this.getVersionName(), this.getVersionCode())
    }
    val email = AnalyticsEventFactory.run {
        repository.getEmail()
    }
    // The feedback goes into a Bundle under the key "feedback". An empty string is still attached.
    val extraData = bundleOf(
        Pair("feedback", feedback)
    )
    dispatchEvent(
        DefaultAnalyticsEvent(
            name, email, timestamp, version.first, version.second, extraData
        ))
}
