/*
 * Picks the screen to show once the user's active subscriptions are known. It goes home when the
 * plans that are active have what they need on this device, and otherwise to the video tutorial or
 * home, depending on retain status and a deep-link email. The conditions are checked in order and
 * the first match wins. Each condition combines the spam and privacy plans' isActive with a
 * known-OEM check, notification status, the optional permission state and VpnService.prepare.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.net.VpnService
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

class RootSubscriptionNavAction(
    private val context: Context,
    private val permissionState: PermissionState?,
    private val navHostController: NavHostController,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val screenState: State<UpdateSubscriptionContract.UiState>
) : (ActiveSubscriptionsInfo, Boolean) -> Unit {
    override fun invoke(planInfo: ActiveSubscriptionsInfo, isNewBuyProcess: Boolean) {
        // The parameter shadows the property of the same name, so this is needed to write the
        // shared state, and it is written before any navigation happens.
        this.isNewBuyProcess.value = isNewBuyProcess

        when {
            // Both plans active: this needs notifications on, the permission granted or no
            // permission state at all, and VpnService.prepare returning null, meaning VPN consent
            // is already in place.
            planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice()
                    && context.isNotificationsEnabled() &&
                    ((permissionState?.status?.isGranted ?: true)
                            && VpnService.prepare(context) == null) -> {
                RootNavInterop.navigateHome(navHostController, 5, RootNavGraph.Home)
            }

            // Privacy only: the VPN consent check applies, but notifications and the permission
            // are not checked.
            !planInfo.spamPlanInfo.isActive() && planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice() &&
                    VpnService.prepare(context) == null -> {
                RootNavInterop.navigateHome(navHostController, 6, RootNavGraph.Home)
            }

            // Spam only: there is no VPN check, and the permission must be absent or granted.
            planInfo.spamPlanInfo.isActive() && !planInfo.privacyPlanInfo.isActive()
                    && !isKnownOemDevice() &&
                    context.isNotificationsEnabled() &&
                    (permissionState == null || permissionState.status.isGranted) -> {
                RootNavInterop.navigateHome(navHostController, 7, RootNavGraph.Home)
            }

            else -> {
                // For example, isRetain true with a non-blank deepLinkEmail opens the tutorial
                // with options case 0. isRetain true with a blank email goes home with id 8.
                // isRetain false opens the tutorial with case 1, whatever the email.
                if (screenState.value.deepLinkEmail.isNotBlank() && planInfo.isRetain) {
                    navHostController.navigate(
                        RootNavGraph.VideoTutorialScreen,
                        NavOptionsHandler(isNewBuyProcess, navHostController, 0)
                    )
                } else if (planInfo.isRetain)
                    RootNavInterop.navigateHome(navHostController, 8, RootNavGraph.Home)
                else navHostController.navigate(
                    RootNavGraph.VideoTutorialScreen,
                    NavOptionsHandler(isNewBuyProcess, navHostController, 1)
                )
            }
        }
    }
}
