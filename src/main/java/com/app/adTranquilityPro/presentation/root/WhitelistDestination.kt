package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.whitelist.WhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Unlike the VPN location screen, this screen opens the paywall by navigating rather than by
 * setting a shared flag.
 */
private class WhitelistDestination(
    private val navController: NavHostController,
    private val onNavigate: (NavEvent) -> Unit
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val viewModel = koinViewModel<WhitelistViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        val sideEffects = viewModel.sideEffectFlow

        // Back is sent through onNavigate as NavEvent.Back instead of popping the controller
        // directly, so the caller decides how back is handled.
        WhitelistScreen(
            state = uiState,
            sideEffects = sideEffects,
            onAction = viewModel::handleAction,
            onNavigate = navController::handleNavigation,
            onOpenPaywall = navController::openPurchasePaywall, 
            onNavigateBack = {
                onNavigate(NavEvent.Back)
            }
        )
    }
}
