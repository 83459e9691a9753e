/*
 * Emits an internet-enabled or internet-disabled pop-up only if CTA, the last blocker status or
 * the last VPN status is true.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeViewModel.showInternetStateChange(
    scope: CoroutineScope,
    action: HomeContract.UiAction
) {
    if (appDataRepository.appSharedPreferences.preferences.getBoolean("is_cta_enabled", false)
        || appDataRepository.appSharedPreferences.getLastBlockedStatus()
        || appDataRepository.appSharedPreferences.getLastVpnStatus()
    ) {
        // The action must be an OnInternetConnectedChange, or the cast throws.
        val effect = if ((action as HomeContract.UiAction.OnInternetConnectedChange).isConnectedOrConnecting()) {
            HomeContract.SideEffect.InternetEnabledPopUp
        } else {
            HomeContract.SideEffect.InternetDisabledPopUp
        }
        scope.emitSideEffect(effect)
    }
}
