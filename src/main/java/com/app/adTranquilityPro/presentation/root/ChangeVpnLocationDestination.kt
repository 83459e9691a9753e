package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationScreen
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Opening the paywall only sets stateHolder to true. Whoever observes that shared flag shows the
 * paywall and must reset it, because nothing here sets it back to false.
 */
private class ChangeVpnLocationDestination(
    private val navController: NavHostController,
    private val stateHolder: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // koinViewModel resolves against the current ViewModelStoreOwner, which inside a NavHost
        // is this back stack entry.
        val viewModel = koinViewModel<ChangeVpnLocationViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        val sideEffects = viewModel.sideEffectFlow

        ChangeVpnLocationScreen(
            state = uiState,
            sideEffects = sideEffects,
            onAction = viewModel::handleAction,
            onNavigate = navController::handleNavigation,
            onOpenPaywall = {
                stateHolder.value = true
            }
        )
    }
}
