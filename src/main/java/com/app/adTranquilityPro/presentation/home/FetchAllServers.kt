package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.fetchAllServers() {
    // Servers load only when privacy shield is active or exceeded.
    if (subscriptionInteractor.subscriptionsPreferences.getPrivacyShieldSubscription().isActive ||
        subscriptionInteractor.subscriptionsPreferences.getPrivacyShieldSubscription().isExceeded)
        vpnInteractor.loadVpnServers { }
}
