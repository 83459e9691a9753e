/*
 * Opens Spam Shield only when its subscription is active; otherwise it logs a locked-feature click
 * and starts the subscription update flow.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleSsClick(model: HomeViewModel) {
    with(model) {
        with(subscriptionInteractor.subscriptionsPreferences) {
            // An exceeded subscription is treated as locked here.
            if (getSpamShieldSubscription().isActive) {
                emitSideEffect(HomeContract.SideEffect.NavigateToSpamShield)
            } else {
                eventTrackerInteractor.trackLockedFeatureClick()
                handleUpdateSubscription()
            }
        }
    }
}
