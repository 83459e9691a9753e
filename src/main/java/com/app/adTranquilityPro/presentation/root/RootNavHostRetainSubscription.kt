/*
 * Hosts the retain-discount paywall destination. It is built like the purchase one, but the plan
 * test is inverted: isSubscribed becomes true once any plan is ACTIVE. Actions go straight to
 * viewModel.handleAction. The next-step callback accepts a nullable info value. Only a non-null
 * value builds a SubscriptionNavAction and invokes it with info and the isNew flag, so a null info
 * leaves navigation where it is. The MutableState fields belong to the caller, so it sees values
 * set through these callbacks.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Retain-discount paywall; a bought plan routes on by the permission state (RootSubscriptionNavAction rules). */
internal class RootNavHostRetainSubscription(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: RetainSubscriptionViewModel = koinViewModel()
        // Collected with lifecycle awareness, so listPlanItems is read again for each emitted
        // state.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // A null result, including from an empty plan list, means no subscription yet. Any ACTIVE
        // item counts as subscribed.
        val activeSelection = state.listPlanItems.firstOrNull { it.itemType == PlanItemStateType.ACTIVE }
        // A new SubscriptionNavAction is built on every navigateNext call that carries info, not
        // once per composition, and is dropped after that call.
        RetainSubscriptionScreen(
            state = state,
            isSubscribed = activeSelection != null,
            onAction = viewModel::handleAction,
            sideEffect = viewModel.sideEffectFlow,
            navigateNext = { info, isNew ->
                info?.let { SubscriptionNavAction(context, permissionState, navController, isNewBuyProcess, 1).invoke(it, isNew) }
            },
            navigateBack = RootNavigationAction(navController, 11),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 6),
            showCancelSubscriptionPopup = RootUiActionCallback(4, rootAction),
        )
    }
}
