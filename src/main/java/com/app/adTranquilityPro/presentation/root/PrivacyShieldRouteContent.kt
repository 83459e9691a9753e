/*
 * Renders the privacy shield route. It gets a PrivacyShieldViewModel from Koin, collects its state
 * while the lifecycle is at least STARTED, and hands state, effects and callbacks to
 * PrivacyShieldScreen. Screen actions go straight to the view model's handleAction through a bound
 * reference. The navigation callbacks wrap the shared NavHostController, and the dialog callback
 * wraps the shared dialog flag.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldScreen
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import org.koin.androidx.compose.koinViewModel

/** Privacy shield (VPN): change location, back, the no-internet dialog. */
internal class PrivacyShieldRouteContent(
    private val navController: NavHostController,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<PrivacyShieldViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        PrivacyShieldScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            navigateToChangingLocation = RootNavigationAction(navController, 26),
            navigateBack = RootNavigationAction(navController, 27),
            showDisableInternetDialog = remember { DialogStateReset(isShowingDisableInternetDialog, 15) },
        )
    }
}
