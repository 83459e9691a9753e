package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// The names the home view model's files read the stored plans by.

internal val SubscriptionStatus.isActive: Boolean get() = isActive()

internal val SubscriptionStatus.isExceeded: Boolean get() = isExceeded()

internal fun SubscriptionsPreferences.getPrivacyShieldSubscription() = getPrivacyPlanInfo()

internal fun SubscriptionsPreferences.getSpamShieldSubscription() = getSpamPlanInfo()

/** The plan that the spam blocker runs on. */
internal fun SubscriptionsPreferences.currentSubscription() = getSpamPlanInfo()

internal fun SubscriptionsPreferences.isUserSubscriptionActive() = isUserSubscriptionActive

internal val SubscriptionInteractor.subscriptionStorage: SubscriptionsPreferences
    get() = subscriptionsPreferences

/**
 * The end date (UTC, ISO 8601) of a cancelled plan, the privacy plan's first; empty when no stored
 * plan is cancelled or the cancelled plan has no date.
 */
internal fun SubscriptionsPreferences.getCanceledPlan(): String {
    val cancelled = listOf(getPrivacyPlanInfo(), getSpamPlanInfo()).firstOrNull { it.isCancelled() }
    val date = cancelled?.dueDate ?: return ""
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(date)
}

/** The push blocker follows an enabled spam shield: the CTA broadcast tells the listener. */
internal fun CoroutineScope.updatePushBlockerStatus(viewModel: HomeViewModel) = viewModel.sendCtaEnabled(this)
