/*
 * Turns the spam shield on, or sends the user to the permission screen when notifications are
 * disabled.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeViewModel.spamShieldActivate(scope: CoroutineScope) {
    val isNotificationPermDenied = permissionChecker.areNotificationsEnabled().takeIf { !it } != null

    when {
        isNotificationPermDenied -> scope.emitSideEffect(HomeContract.SideEffect.NavigateToPermissionScreen)
        else -> {
            appDataRepository.setLastBlockedStatus(true)
            // The combined flag copies the stored VPN status, so it is true only if the privacy
            // shield was last on too.
            appDataRepository.setBothVpnAndBlockerEnabled(
                appDataRepository.appSharedPreferences.getLastVpnStatus()
            )
            appDataRepository.setBlockNotificationsOn(true)
            appDataRepository.setBlockNotification(true)
            settingsInteractor.setVpnEnabled(true)
        }
    }
}
