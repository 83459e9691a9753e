/*
 * Hooks the whitelist route to its screen: view model state, side effects and actions pass
 * straight through, and back and refresh become RootNavigationAction objects on the shared
 * controller. The deleted-website popup is raised through a RootUiActionCallback that wraps the
 * root-level action handler given by the caller.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.whitelist.WhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import org.koin.androidx.compose.koinViewModel

/** Whitelisted websites: add one, back, the popup after a deletion. */
internal class WhitelistDestination(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<WhitelistViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // Each callback object here is rebuilt on every recomposition, since none is wrapped in
        // remember.
        WhitelistScreen(
            screenState = uiState,
            sideEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            onBack = RootNavigationAction(navController, 1),
            onRefresh = RootNavigationAction(navController, 2),
            showDeletedPopup = RootUiActionCallback(1, rootAction),
        )
    }
}
