/*
 * Derives the spam shield's display state from its plan, its toggle, notification permission, the
 * stored last-on statuses of both shields and the VPN status level.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

internal fun HomeViewModel.spamShieldState(
    isPrivacyShieldOn: Boolean,
    isSpamShieldOn: Boolean,
    statusInfo: VpnStatusInfo,
    isAllShieldStatus: Boolean
): HomeContract.ShieldState {
    val isNotificationPermissionGranted = permissionChecker.areNotificationsEnabled()
    val isSpamShieldEnabledPermanently = appDataRepository.appSharedPreferences.getLastBlockedStatus()
    val isPrivacyShieldEnabledPermanently = appDataRepository.appSharedPreferences.getLastVpnStatus()

    return when {
        !subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive -> HomeContract.ShieldState.NotSubscribed
        !isSpamShieldOn -> HomeContract.ShieldState.Disabled
        // Inactive marks a spam shield that is stored as on but whose notification permission is
        // now denied.
        !isNotificationPermissionGranted && isSpamShieldEnabledPermanently -> HomeContract.ShieldState.Inactive

        // With an active privacy plan, Enabled needs the all-shield flag plus one of three cases.
        // The privacy shield is on and connected, with permission. Or it is on and not connected,
        // not stored as last on, the stored spam status is false, and permission is granted. Or it
        // is off while it is not stored as on or VPN permission is missing.
        if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive) {
            (isPrivacyShieldOn && statusInfo.level.equals(
                "LEVEL_CONNECTED",
                ignoreCase = true
            ) && isAllShieldStatus && isNotificationPermissionGranted)
                    || ((isPrivacyShieldOn && (!isPrivacyShieldEnabledPermanently || isSpamShieldEnabledPermanently) && !statusInfo.level.equals(
                "LEVEL_CONNECTED",
                ignoreCase = true
            ) && isAllShieldStatus && !appDataRepository.appSharedPreferences.getLastBlockedStatus() && isNotificationPermissionGranted))
                    || (!isPrivacyShieldOn && (!isPrivacyShieldEnabledPermanently || !permissionChecker.hasVpnPermission()) && isAllShieldStatus)
        } else {
            // Without an active privacy plan, only the all-shield flag and notification permission
            // matter.
            !subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive && isAllShieldStatus && isNotificationPermissionGranted
        }
        -> HomeContract.ShieldState.Enabled

        else -> HomeContract.ShieldState.Disabled
    }
}
