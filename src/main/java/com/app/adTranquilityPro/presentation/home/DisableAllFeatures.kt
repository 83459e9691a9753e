/*
 * Turns off the VPN setting, disconnects, marks the subscription disabled, then rechecks
 * subscriptions with empty plan callbacks.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.disableAllFeatures() {
    settingsInteractor.setVpnEnabled(false)
    disconnectVpn()
    subscriptionInteractor.disabledSubscription()
    subscriptionInteractor.checkSubscription(
        false,
        getSharedPlans = { },
        getPlans = { }
    )
}
