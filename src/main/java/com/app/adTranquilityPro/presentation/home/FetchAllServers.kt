/*
 * Loads VPN servers only when the privacy plan is active or exceeded; the load callback does
 * nothing.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.fetchAllServers() {
    if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive ||
        subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded)
        vpnInteractor.loadVpnServers { }
}
