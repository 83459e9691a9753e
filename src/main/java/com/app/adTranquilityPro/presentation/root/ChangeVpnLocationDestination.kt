/*
 * Wires the VPN location route to its screen: the Koin view model provides state, effects and the
 * action handler, and back goes through a RootNavigationAction. The request to show the
 * disable-internet dialog goes to a DialogStateReset over a MutableState the caller owns, so that
 * flag is kept outside this composable.
 */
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

/** VPN server list. */
internal class ChangeVpnLocationDestination(
    private val navController: NavHostController,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<ChangeVpnLocationViewModel>()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // it recomposes on each new state.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        ChangeVpnLocationScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            onBackClick = RootNavigationAction(navController, 0),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 1),
        )
    }
}
