/*
 * Chooses the screen to show after a subscription result, in one of two variants fixed at
 * construction by caseId. Each call first stores the isNewBuyProcess argument into the shared
 * MutableState, then runs the same ordered checks in either variant. These are both plans ready,
 * privacy-only ready and spam-only ready, each leading home. Anything else goes home if the plan
 * is retained, or to the video tutorial otherwise. The variants differ only in the ids given to
 * navigateHome and the NavOptionsHandler case.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.net.VpnService
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

class SubscriptionNavAction(
    private val context: Context,
    private val permissionState: PermissionState?,
    private val navHostController: NavHostController,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val caseId: Int
) : (ActiveSubscriptionsInfo, Boolean) -> Unit {
    override fun invoke(planInfo: ActiveSubscriptionsInfo, isNewBuyProcess: Boolean) {
        // The Boolean parameter shadows the property, so this is needed to reach the shared state,
        // and the flag is set before any navigation runs.
        this.isNewBuyProcess.value = isNewBuyProcess
        // caseId 0 uses home ids 9 to 12 and tutorial options case 2. Any other value uses ids 13
        // to 16 and options case 3.
        when (caseId) {
            0 -> {
                when {
                    // Both plans active: this needs a device that is not a known OEM,
                    // notifications on, the permission granted or absent, and VpnService.prepare
                    // returning null, meaning VPN consent exists.
                    planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice()
                            && context.isNotificationsEnabled() &&
                            ((permissionState?.status?.isGranted ?: true)
                                    && VpnService.prepare(context) == null) -> {
                        RootNavInterop.navigateHome(navHostController, 9, RootNavGraph.Home)
                    }

                    // Privacy-only needs just the OEM check and VPN consent. Notifications and the
                    // permission are not required.
                    !planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice() &&
                            VpnService.prepare(context) == null -> {
                        RootNavInterop.navigateHome(navHostController, 10, RootNavGraph.Home)
                    }

                    // Spam-only skips the VPN check but needs notifications and the permission to
                    // be absent or granted.
                    planInfo.spamPlanInfo.isActive() && !planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice() &&
                            context.isNotificationsEnabled() &&
                            (permissionState == null || permissionState.status.isGranted) -> {
                        RootNavInterop.navigateHome(navHostController, 11, RootNavGraph.Home)
                    }

                    else -> {
                        // Example: with spam active but notifications off, no earlier branch
                        // matches. A retained plan then goes home with id 12, and a non-retained
                        // plan opens the tutorial, whose options pop up to id 22 only when
                        // isNewBuyProcess is true.
                        if (planInfo.isRetain)
                            RootNavInterop.navigateHome(navHostController, 12, RootNavGraph.Home)
                        else navHostController.navigate(
                            RootNavGraph.VideoTutorialScreen,
                            NavOptionsHandler(isNewBuyProcess, navHostController, 2)
                        )
                    }
                }
            }

            else -> {
                // The condition chain in this branch is the same as in case 0, so changes to the
                // device checks must be made in both places to keep them consistent.
                when {
                    planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice()
                            && context.isNotificationsEnabled() &&
                            ((permissionState?.status?.isGranted ?: true)
                                    && VpnService.prepare(context) == null) -> {
                        RootNavInterop.navigateHome(navHostController, 13, RootNavGraph.Home)
                    }

                    !planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice() &&
                            VpnService.prepare(context) == null -> {
                        RootNavInterop.navigateHome(navHostController, 14, RootNavGraph.Home)
                    }

                    planInfo.spamPlanInfo.isActive() && !planInfo.privacyPlanInfo.isActive()
                            && !isKnownOemDevice() &&
                            context.isNotificationsEnabled() &&
                            (permissionState == null || permissionState.status.isGranted) -> {
                        RootNavInterop.navigateHome(navHostController, 15, RootNavGraph.Home)
                    }

                    else -> {
                        // In the fallback, a retained plan goes home with id 16. Otherwise the
                        // tutorial opens with options case 3, which pops up to id 24 when
                        // isNewBuyProcess is true.
                        if (planInfo.isRetain) {
                            RootNavInterop.navigateHome(navHostController, 16, RootNavGraph.Home)
                        } else
                            navHostController.navigate(
                                RootNavGraph.VideoTutorialScreen,
                                NavOptionsHandler(isNewBuyProcess, navHostController, 3)
                            )
                    }
                }
            }
        }
    }

}
