/*
 * Hosts the purchase paywall destination. invoke gets the view model through Koin, collects its
 * state, works out from the plan list whether a trial may be offered, and hands everything to
 * PurchaseSubscriptionScreen. Actions reach the view model through the RootNavHost3_40_2 wrapper.
 * The next step goes to SubscriptionNavAction, which gets the context, the nullable permission
 * state, the nav controller and the isNewBuyProcess flag. The two MutableState fields belong to
 * the caller, so it sees any value set through these callbacks.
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
import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Purchase paywall; a bought plan routes on by the permission state (RootSubscriptionNavAction rules). */
internal class RootNavHostPurchaseSubscription(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    /**
     * Each recomposition builds fresh callback objects below, while the view model and its state
     * outlive those runs.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Same Koin lookup as the other root destinations: one instance per owner, reused across
        // recompositions.
        val viewModel: PurchaseSubscriptionViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // A null result, including from an empty plan list, leaves the trial offer open. Any
        // ACTIVE item closes it.
        val activeSelection = state.listPlanItems.firstOrNull { it.itemType == PlanItemStateType.ACTIVE }
        PurchaseSubscriptionScreen(
            state = state,
            trialAvailable = activeSelection == null,
            onAction = RootNavHost3_40_2(viewModel),
            sideEffect = viewModel.sideEffectFlow,
            navigateNext = SubscriptionNavAction(context, permissionState, navController, isNewBuyProcess, 0),
            navigateBack = RootNavigationAction(navController, 10),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 5),
            showCancelSubscriptionPopup = RootUiActionCallback(3, rootAction),
        )
    }
}
