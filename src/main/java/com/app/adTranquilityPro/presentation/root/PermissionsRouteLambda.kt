/*
 * Supplies the permissions destination: each composition resolves the Koin view model, collects
 * its state and gives the screen a back handler, built with the optional back dispatcher owner,
 * and the callback passed as navigateToHome, both working on the shared controller.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionsScreen
import org.koin.androidx.compose.koinViewModel

/** Permissions; back and the granted set lead home. */
internal class PermissionsRouteLambda(
    private val navController: NavHostController,
    private val backDispatcherOwner: OnBackPressedDispatcherOwner?,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: PermissionScreenViewModel = koinViewModel()
        // Lifecycle-aware collection stops while the screen is below the started state.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Both callbacks are fresh objects on each recomposition, since neither is wrapped in
        // remember.
        PermissionsScreen(
            uiState = state,
            uiEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            navigateBack = BackPressHandler(navController, backDispatcherOwner, 1),
            navigateToHome = RootNavigationAction(navController, 19),
        )
    }
}
