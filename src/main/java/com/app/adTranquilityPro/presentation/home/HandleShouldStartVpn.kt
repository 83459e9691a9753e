/*
 * Starts, stops or refuses the VPN from the requested state and the current connectivity.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleShouldStartVpn(model: HomeViewModel, state: Boolean) {
    with(model) {
        if (state && myConnectivityManager.connectionState().value) {
            emitSideEffect(HomeContract.SideEffect.PrepareStartVPN)
        } else if (!state || myConnectivityManager.connectionState().value) {
            disconnectVpn()
        } else {
            emitSideEffect(HomeContract.SideEffect.ShowNoConnectionDialog)
            appDataRepository.setVpnOn(false)
            val isSpamBlockerSubscribed =
                subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive
            if (isSpamBlockerSubscribed) {
                appDataRepository.setBlockNotificationsOn(false)
            }
        }
    }
}
