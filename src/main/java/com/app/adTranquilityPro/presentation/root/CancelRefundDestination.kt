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

private class CancelRefundDestination(
    private val navController: NavHostController,
    private val recomposeHomeScreenScope: MutableState<Boolean>,
    private val stateHolder: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val viewModel = koinViewModel<CancelRefundViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        val sideEffects = viewModel.sideEffectFlow

        // onUnlockHome first pops MainGraph inclusively, so the navigate that follows builds a
        // fresh MainGraph instead of reusing old entries. Only after that is
        // recomposeHomeScreenScope set to true. As on the VPN location screen, the paywall is
        // signalled through stateHolder.
        CancelRefundScreen(
            state = uiState,
            sideEffects = sideEffects,
            onAction = viewModel::handleAction,
            onNavigate = navController::handleNavigation,
            onNavigateBack = navController::popBackStack,
            onUnlockHome = {
                navController.popBackStack(
                    route = AppGraph.MainGraph,
                    inclusive = true
                )
                navController.navigate(AppGraph.MainGraph) {
                    // If MainGraph is already on top when the callback fires again, this keeps a
                    // second copy from stacking.
                    launchSingleTop = true
                }
                recomposeHomeScreenScope.value = true
            },
            onRequestRefund = navController::openRefundCheckout,
            onOpenPaywall = {
                stateHolder.value = true
            },
            onUnsubscribeClick = navController::openManageSubscriptionDialog
        )
    }
}
