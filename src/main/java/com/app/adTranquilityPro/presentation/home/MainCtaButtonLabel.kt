/*
 * Picks the label for the main home button from the enabled flags, the VPN status level, stored
 * preferences and whether notifications are enabled. As a side step, it also records in the UI
 * state whether the block-notifications service is running.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

internal fun HomeViewModel.mainCtaButtonLabel(
    isEnabled: Boolean,
    isCtaEnabled: Boolean,
    isMp1Enabled: Boolean,
    vpnBlockNotificationsServiceRunning: Boolean,
    vpnStatus: VpnStatusInfo
): HomeContract.LabelState {
    // isConnecting always mirrors the service flag, so the state is updated on every call, even
    // when the label does not change.
    updateState { copy(isConnecting = vpnBlockNotificationsServiceRunning) }

    // Branches are tried in order and the first match wins. The two ON clauses differ only in
    // isMp1Enabled, so ON needs isEnabled, isCtaEnabled, LEVEL_CONNECTED and notifications
    // enabled. The negated spam-shield branch matches only when all of these hold: CTA on, MP1 on,
    // both notification checks true, last VPN status false, and either not enabled or level
    // LEVEL_NONETWORK. For example, isEnabled=false with all the others passing gives
    // EnabledSpamShield.
    return when {
        vpnBlockNotificationsServiceRunning ->
            HomeContract.LabelState.Connecting

        // ON
        (isEnabled && isCtaEnabled && isMp1Enabled && vpnStatus.level.equals("LEVEL_CONNECTED", ignoreCase = true) && permissionChecker.areNotificationsEnabled()) ||
                (isEnabled && isCtaEnabled && !isMp1Enabled && vpnStatus.level.equals("LEVEL_CONNECTED", ignoreCase = true) && permissionChecker.areNotificationsEnabled()) ->
            HomeContract.LabelState.ShieldEnabled


        (isEnabled && (!isCtaEnabled || !permissionChecker.areNotificationsEnabled()) && vpnStatus.level.equals("LEVEL_CONNECTED", ignoreCase = true)) ->
            HomeContract.LabelState.ConnectedToVpn

        // SPAM SHIELD
        !(isEnabled && !vpnStatus.level.equals("LEVEL_NONETWORK", ignoreCase = true)
                || appDataRepository.appSharedPreferences.getLastVpnStatus()
                || !isCtaEnabled
                || !isMp1Enabled
                || !appDataRepository.appSharedPreferences.isNotificationPermissionGranted()
                || !permissionChecker.areNotificationsEnabled()) ->
            HomeContract.LabelState.EnabledSpamShield

        (isEnabled && !vpnStatus.level.equals("LEVEL_CONNECTED", ignoreCase = true)
                && isCtaEnabled
                && isMp1Enabled
                && appDataRepository.appSharedPreferences.isNotificationPermissionGranted()
                && appDataRepository.appSharedPreferences.getLastBlockedStatus()
                && !appDataRepository.appSharedPreferences.isBothVpnAndBlockerEnabled()
                && permissionChecker.areNotificationsEnabled()) ->
            HomeContract.LabelState.EnabledSpamShield



        // OFF
        else -> HomeContract.LabelState.TapOnButtonToEnable
    }
}
