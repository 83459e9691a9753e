/*
 * Builds the settings base state from the loaded e-mail and two flags.
 */
package com.app.adTranquilityPro.presentation.settings

import com.app.adTranquilityPro.presentation.settings.SettingsContract.UiState

/**
 * Languages stay empty and every per-store active, resume and update flag starts false for the
 * caller's branches to set.
 */
fun buildState(
    email: String,
    isSubscriptionActive: Boolean,
    showSubscriptionSection: Boolean,
) = UiState(
    email = email,
    languages = emptyList(),
    showSubscriptionSection = showSubscriptionSection,
    isPaddleSubscriptionActive = false,
    isInAppSubscriptionActive = false,
    isSubscriptionActive = isSubscriptionActive,
    canResumeGooglePlaySubscription = false,
    canResumePaddleSubscription = false,
    canUpdateGooglePlaySubscription = false,
    canUpdatePaddleSubscription = false,
)
