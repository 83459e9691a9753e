/*
 * Maps the plan status, the shield toggle and the VPN status level to the privacy shield's display
 * state.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

internal fun HomeViewModel.privacyShieldState(
    isPrivacyShieldOn: Boolean,
    statusInfo: VpnStatusInfo
): HomeContract.ShieldState {
    // Branches are checked top to bottom, and an exceeded privacy plan wins over everything. The
    // shield is Enabled only when it is on and the level equals LEVEL_CONNECTED, ignoring case; a
    // shield that is on but not connected ends up Disabled.
    return when {
        subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded -> HomeContract.ShieldState.Exceeded
        !hasActiveOrExceededSubscription -> HomeContract.ShieldState.NotSubscribed
        hasActiveOrExceededSubscription && isPrivacyShieldOn && statusInfo.level.equals(
            "LEVEL_CONNECTED",
            ignoreCase = true
        ) -> HomeContract.ShieldState.Enabled
        !hasActiveOrExceededSubscription || isPrivacyShieldOn -> HomeContract.ShieldState.Disabled
        hasActiveOrExceededSubscription && isPrivacyShieldOn -> {
            when (statusInfo.level.equals("LEVEL_CONNECTED", ignoreCase = true)) {
                true -> HomeContract.ShieldState.Enabled
                false -> HomeContract.ShieldState.Disabled
            }
        }
        else -> HomeContract.ShieldState.Disabled
    }
}
