/*
 * Chooses, when invoked, whether to go straight to Home or open PermissionsScreen. Subscription
 * state comes from the view model's subscription preferences. The SDK level, isKnownOemDevice()
 * and the notifications check decide the path, and an optional Accompanist PermissionState
 * supplies the runtime permission status.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.os.Build
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

class PermissionNavAction(val viewModel: VideoTutorialViewModel,
                          val navController: NavHostController,
                          val context: Context,
                          val permissionState: PermissionState?): () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Unsubscribed users below Android 13 (TIRAMISU) skip the permissions screen entirely.
        if (!viewModel.subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            RootNavInterop.navigateHome(navController, 21, RootNavGraph.Home)
        }
        else
        {
            // All three conditions must hold before the permission status is even checked.
            if (viewModel.subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive && !isKnownOemDevice()
                && context.isNotificationsEnabled()
            ) {
                val status = permissionState?.status
                // A missing PermissionState counts as granted. A denied status falls through to
                // PermissionsScreen.
                if (status == null || status.isGranted) {
                    RootNavInterop.navigateHome(navController, 22, RootNavGraph.Home)
                    return Unit
                }
            }
            // Every other path, including unsubscribed users on Android 13 and above, reaches this
            // single-top navigation.
            navController.navigate(RootNavGraph.PermissionsScreen, NavLambda(4) as NavOptionsBuilder.() -> Unit)
        }
        return Unit
    }
}
