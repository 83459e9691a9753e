/*
 * Sends an email_verification_failed event with a timestamp from getWorldTimeMillisUseCase, the
 * attempted email, and the error message, which is an empty string when the error or its message
 * is null.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

internal suspend fun AnalyticsEventTrackerInteractor.sendVerificationFailedEventBody(
    error: Throwable?,
    email: String,
) {
    val currentTimeMillis = getWorldTimeMillisUseCase()
    dispatchEvent(
        DefaultAnalyticsEvent(
            "email_verification_failed",
            AnalyticsEventFactory.repository.getEmail(),
            currentTimeMillis,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            bundleOf("error" to (error?.message.orEmpty()), "email" to email)
        )
    )
}
