package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.report.ReportScreen
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Content for one navigation destination. Screen navigation and interstitial requests go out
 * through the constructor callbacks and shared pendingState.
 */
private class RootNavHost3_28(
    private val onNavigate: (AppScreenRoute) -> Unit,
    private val navController: NavHostController,
    private val pendingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        // koinViewModel is scoped to the current ViewModelStoreOwner, so the same instance
        // survives recomposition.
        val viewModel: ReportViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // An interstitial request only sets pendingState to true; nothing here ever resets it to
        // false.
        ReportScreen(
            state = state,
            sideEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            onNavigate = { navController.openScreen(it, onNavigate) },
            onRequestInterstitial = {
                pendingState.value = true
            },
        )
    }
}
