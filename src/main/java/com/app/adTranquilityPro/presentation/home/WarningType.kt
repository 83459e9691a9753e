/*
 * Picks the single warning banner for the home screen from the stored last-on statuses,
 * notification permission, plan status and the passed-in toggle and dismissal flags.
 */
package com.app.adTranquilityPro.presentation.home

internal fun HomeViewModel.warningType(
    isPrivacyShieldEnabled: Boolean,
    isSpamShieldEnabled: Boolean,
    isAllShieldEnabled: Boolean,
    isSpamWarningDismissedOnce: Boolean,
    shouldHideWarning: Boolean
): HomeContract.WarningType {
    val isNotificationPermGranted = permissionChecker.areNotificationsEnabled()
    val isSpamShieldOn = appDataRepository.appSharedPreferences.getLastBlockedStatus()
    val isPrivacyShieldOn = appDataRepository.appSharedPreferences.getLastVpnStatus()

    // Order matters. Both shields stored on with permission suppress every warning. An exceeded
    // privacy plan with the privacy shield stored off outranks dismissal and hiding. After that
    // come the all-shield, spam, permission and privacy checks, in that order. Example: privacy
    // plan not exceeded, spam plan active, permission denied, all shields enabled and no dismissal
    // gives NoNotificationPermission.
    return when {
        isPrivacyShieldOn && isSpamShieldOn && isNotificationPermGranted -> HomeContract.WarningType.None
        subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded && !isPrivacyShieldOn -> HomeContract.WarningType.PrivacyShieldExceeded
        isSpamWarningDismissedOnce -> HomeContract.WarningType.None
        shouldHideWarning -> HomeContract.WarningType.None
        !isAllShieldEnabled -> HomeContract.WarningType.AllShieldDisabled
        !isSpamShieldEnabled && subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive && !isSpamShieldOn && isNotificationPermGranted -> HomeContract.WarningType.SpamShieldDisabled
        subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive && !isNotificationPermGranted -> HomeContract.WarningType.NoNotificationPermission
        !isPrivacyShieldEnabled && hasActiveOrExceededSubscription && !isPrivacyShieldOn -> HomeContract.WarningType.PrivacyShieldDisabled
        else -> HomeContract.WarningType.None
    }
}
