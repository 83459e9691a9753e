package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.refund.RefundScreen
import com.app.adTranquilityPro.presentation.refund.RefundViewModel
import org.koin.androidx.compose.koinViewModel

private class RootNavHost3_31(
    private val onNavigate: (AppScreenRoute) -> Unit,
    private val navController: NavHostController,
    private val pendingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        val viewModel: RefundViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Forward navigation goes through openScreenWithPopUp with autoOpened = false, not the
        // outer onNavigate. Back navigation keeps only the route and drops the other two arguments
        // before calling onNavigate.
        RefundScreen(
            state = state,
            sideEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            onNavigate = { navController.openScreenWithPopUp(it, autoOpened = false) },
            onBackNavigate = { route, _, _ -> onNavigate(route) },
            onRequestInterstitial = { pendingState.value = true },
        )
    }
}
