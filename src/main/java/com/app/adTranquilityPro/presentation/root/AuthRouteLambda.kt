package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreen
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Content of the authorization destination of the root nav host. */
internal class AuthRouteLambda(
    private val context: Context,
    private val permissionState: PermissionState,
    private val navController: NavHostController,
    private val pendingAction: MutableState<PendingAuthAction?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Scoped by Koin to this back stack entry, so the view model outlives recomposition but
        // not removal of the entry.
        val viewModel: AuthScreenViewModel = koinViewModel()
        // State collection stops while the lifecycle is below started and resumes on return.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val sideEffectFlow = viewModel.sideEffectFlow

        // The subscription navigator and navigation action are rebuilt on every recomposition.
        // Only the dialog reset is remembered, and it clears the shared pending auth action when
        // the login dialog closes.
        AuthScreen(
            state = state,
            sideEffectFlow = sideEffectFlow,
            onAction = viewModel::handleAction,
            subscriptionNavigator =
                RootSubscriptionNavigator(
                    context = context,
                    permissionState = permissionState,
                    navController = navController,
                ),
            navigationAction = RootNavigationAction(navController, Screen.Main),
            onLoginDialogClosed = remember { DialogStateReset(pendingAction) },
        )
    }
}
