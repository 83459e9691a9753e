/*
 * Turns a failed subscription check into a result built from the plans kept in preferences, and
 * ignores the error itself. It records the email as the AppsFlyer customer id, builds a
 * Subscriptions from the stored spam and privacy plans, and has the interactor compute their
 * difference. That difference is handed on with the flag true and then returned.
 */
package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionsDifference

/**
 * Rebuilds the subscriptions from the stored preferences after a failed check (moved here from
 * the onboarding AuthLinkClickHandler group, where it was merged in). onSuccess and
 * notificationPermissionsNotGranted are handed on to handleSubscriptionsResponse.
 */
class StoredSubscriptionsFallback(
    private val subscriptionInteractor: SubscriptionInteractor,
    private val email: String,
    private val onSuccess: () -> Unit,
    private val notificationPermissionsNotGranted: () -> Unit
) : (Throwable) -> SubscriptionsDifference {

    override fun invoke(error: Throwable): SubscriptionsDifference {
        // This is set first because the Subscriptions built below reads its customer id back from
        // these same preferences.
        subscriptionInteractor.subscriptionsPreferences.appsFlyerCustomerId = email
        val preferences = subscriptionInteractor.subscriptionsPreferences
        // Since && binds tighter than ||, the plan is empty only when both plans are Inactive or
        // both are Cancelled. One Inactive and one Cancelled does not count as empty.
        val isCurrentPlanEmpty =
            preferences.getSpamPlanInfo() is SubscriptionStatus.Inactive &&
                preferences.getPrivacyPlanInfo() is SubscriptionStatus.Inactive ||
                preferences.getSpamPlanInfo() is SubscriptionStatus.Cancelled &&
                preferences.getPrivacyPlanInfo() is SubscriptionStatus.Cancelled
        val subscriptions = Subscriptions(
            isCurrentPlanEmpty,
            preferences.getSpamPlanInfo(),
            preferences.getPrivacyPlanInfo(),
            preferences.appsFlyerCustomerId
        )
        val calculateDifference = subscriptionInteractor.calculateDifference(subscriptions)
        subscriptionInteractor.handleSubscriptionsResponse(subscriptions, calculateDifference, true, onSuccess, notificationPermissionsNotGranted)
        // The caller gets the same difference that handleSubscriptionsResponse received.
        return calculateDifference
    }
}
