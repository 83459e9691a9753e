/*
 * Connects the cancel and refund route to its screen, passing view model state, side effects and
 * actions straight through, while four forward paths go to RootNavigationAction objects on the
 * shared NavHostController. The retain-sent dialog flag is a MutableState owned by the caller and
 * is handed on to RootResultHandler along with the controller.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundScreen
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundViewModel
import org.koin.androidx.compose.koinViewModel

/** Cancel & refund hub: refund, cancellation, the retain offer; back shows the retain-sent dialog on a sent offer. */
internal class CancelRefundDestination(
    private val navController: NavHostController,
    private val isShowingRetainSentDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<CancelRefundViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        CancelRefundScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            navigateToRefund = RootNavigationAction(navController, 4),
            navigateToCancellation = RootNavigationAction(navController, 5),
            navigateBack = { RootResultHandler(navController, isShowingRetainSentDialog, 2).invoke(it) },
            navigateToPlans = RootNavigationAction(navController, 6),
            onContinueClick = RootNavigationAction(navController, 7),
        )
    }
}
