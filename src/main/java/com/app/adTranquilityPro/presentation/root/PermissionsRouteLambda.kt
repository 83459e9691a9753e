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

/** Content of the permissions destination of the root nav host. */
internal class PermissionsRouteLambda(
    private val navController: NavHostController,
    private val backDispatcherOwner: OnBackPressedDispatcherOwner,
) {
    /**
     * Composable body of the permissions destination, invoked by the root nav host for this entry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Resolved by Koin and scoped to this back stack entry, so the same instance serves every
        // recomposition.
        val viewModel: PermissionScreenViewModel = koinViewModel()
        // Collection pauses below the started lifecycle state.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val sideEffectFlow = viewModel.sideEffectFlow

        // Back presses go through the activity's dispatcher owner together with the nav
        // controller, while the forward action always leads to the tutorial destination.
        PermissionsScreen(
            state = state,
            sideEffectFlow = sideEffectFlow,
            onAction = viewModel::handleAction,
            backPressHandler =
                BackPressHandler(
                    navController = navController,
                    backDispatcherOwner = backDispatcherOwner,
                ),
            navigationAction = RootNavigationAction(navController, Screen.Tutorial),
        )
    }
}
