/*
 * Opens Privacy Shield when its subscription is active or exceeded; otherwise it tracks a
 * locked-feature click and starts the subscription update flow.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handlePsClick(model: HomeViewModel) {
    with(model) {
        with(subscriptionInteractor.subscriptionsPreferences) {
            // Exceeded still counts as unlocked here, unlike the Spam Shield check.
            if (getPrivacyShieldSubscription().isActive || getPrivacyShieldSubscription().isExceeded) {
                emitSideEffect(HomeContract.SideEffect.NavigateToPrivacyShield)
            } else {
                eventTrackerInteractor.trackLockedFeatureClick()
                handleUpdateSubscription()
            }
        }
    }
}
