package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamScreen
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * This screen gets only a navigation callback, with no paywall or back handler.
 */
private class BlockedSpamDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val viewModel = koinViewModel<BlockedSpamViewModel>()
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
        // uiState keeps its last value while hidden.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        val sideEffects = viewModel.sideEffectFlow

        BlockedSpamScreen(
            state = uiState,
            sideEffects = sideEffects,
            onAction = viewModel::handleAction,
            onNavigate = navController::handleNavigation,
        )
    }
}
