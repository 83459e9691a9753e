/*
 * Shows the change-plan screen. UpdateSubscriptionViewModel's state is collected with the
 * lifecycle, and a flag for whether any listed plan is active is taken from it, then both go to
 * UpdateSubscriptionScreen. Moving on uses the context, the permission state, which may be null,
 * the buy-process flag and the live state holder. Back navigation, the internet dialog and the
 * cancel popup go to root helpers.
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
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Change-plan paywall; a bought plan routes on by the permission state (RootSubscriptionNavAction rules). */
internal class RootNavHost3_37(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: UpdateSubscriptionViewModel = koinViewModel()
        // The State holder is kept as well as the delegated value, so RootSubscriptionNavAction
        // gets the State object rather than one value read now.
        val stateHolder = viewModel.state.collectAsStateWithLifecycle()
        val state by stateHolder
        // This is worked out again on each recomposition. Plans typed [ACTIVE, another type] give
        // true, and an empty list gives false, because any on an empty list is false.
        val hasActivePlan = state.listPlanItems.any { it.itemType == PlanItemStateType.ACTIVE }
        UpdateSubscriptionScreen(
            state = state,
            hasActivePlan = hasActivePlan,
            onAction = viewModel::handleAction,
            sideEffect = viewModel.sideEffectFlow,
            navigateNext = RootSubscriptionNavAction(context, permissionState, navController, isNewBuyProcess, stateHolder),
            navigateBack = RootNavigationAction(navController, 9),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 4),
            showCancelSubscriptionPopup = RootUiActionCallback(2, rootAction),
        )
    }
}
