package com.app.adTranquilityPro.presentation.root

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

import org.koin.androidx.compose.koinViewModel

/**
 * Composable destination for the purchase screen. The caller owns the permission, pending-flag and
 * dialog states, and this class only writes to them.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class RootNavHostPurchaseSubscription(
    private val onEvent: (AppEvent) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState,
    private val navController: NavHostController,
    private val pendingState: androidx.compose.runtime.MutableState<Boolean>,
    private val dialogState: androidx.compose.runtime.MutableState<SecondaryScreen?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, index: Int) {
        val viewModel: PurchaseSubscriptionViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        val effects = viewModel.sideEffectFlow
        // A null result, including from an empty plan list, leaves the screen unlocked. Any ACTIVE
        // item locks it.
        val activeSelection = state.listPlanItems.firstOrNull { it.itemType == PlanItemStateType.ACTIVE }

        PurchaseSubscriptionScreen(
            state = state,
            isLocked = activeSelection != null,
            onAction = viewModel::handleAction,
            effects = effects,
            onSubscriptionActivated = {
                // Ask for notifications once the plan is active, otherwise leave the screen
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    // Notifications are already on, so nothing needs asking and the purchase
                    // screen is simply left.
                    navController.popBackStack()
                } else {
                    // The flag is set before the request so that it already reads true when the
                    // permission result comes back. The screen stays on the back stack meanwhile.
                    pendingState.value = true
                    permissionState.launchPermissionRequest()
                }
            },
            onNavigateBack = { navController.popBackStack() },
            onNavigateNotifications = {
                dialogState.value = SecondaryScreen.Notifications
            },
            onNavigateToLiveChat = { onEvent(AppEvent.NavigateLiveChat) }
        )
    }
}
