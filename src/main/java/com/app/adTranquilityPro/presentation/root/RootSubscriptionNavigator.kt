/*
 * Runs the same ordered subscription checks as the other root navigation actions, but it takes
 * only the plan info and keeps no new-buy flag. Home is reached with id 17 when both plans are
 * active, 18 when only privacy is active and 19 when only spam is active, each only if its device
 * conditions hold. Every other case opens the video tutorial with RootNavOptionsAction as its
 * options.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.net.VpnService
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

class RootSubscriptionNavigator(
    private val context: Context,
    private val permissionState: PermissionState?,
    private val navHostController: NavHostController,
) : (ActiveSubscriptionsInfo) -> Unit {
    override fun invoke(planInfo: ActiveSubscriptionsInfo) {
        when {
            // Both plans active: a null permission state counts as granted, and VpnService.prepare
            // must return null.
            planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice()
                    && context.isNotificationsEnabled() &&
                    ((permissionState?.status?.isGranted ?: true)
                            && VpnService.prepare(context) == null) -> {
                RootNavInterop.navigateHome(navHostController, 17, RootNavGraph.Home)
            }

            // Privacy without spam skips the notification and permission checks and needs only VPN
            // consent.
            !planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice() &&
                    VpnService.prepare(context) == null -> {
                RootNavInterop.navigateHome(navHostController, 18, RootNavGraph.Home)
            }

            planInfo.spamPlanInfo.isActive() && !planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice() &&
                    context.isNotificationsEnabled() &&
                    (permissionState == null || permissionState.status.isGranted) -> {
                RootNavInterop.navigateHome(navHostController, 19, RootNavGraph.Home)
            }

            else -> {
                // Unlike the sibling actions, this branch has no retain check, so any unmatched
                // plan combination opens the tutorial, and RootNavOptionsAction with 20 is cast to
                // a NavOptionsBuilder block.
                navHostController.navigate(
                    RootNavGraph.VideoTutorialScreen,
                    RootNavOptionsAction(
                        navHostController, 20
                    ) as NavOptionsBuilder.() -> Unit
                )
            }

        }
    }
}
