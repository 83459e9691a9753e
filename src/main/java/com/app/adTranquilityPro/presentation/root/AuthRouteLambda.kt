/*
 * Supplies the sign-in destination of the root navigation graph: invoked as a composable, it
 * resolves the screen's view model through Koin, collects its state, and wires the screen's
 * actions to navigation callbacks built from the constructor's shared context, permission state,
 * controller and dialog flag.
 */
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

/** Sign-in: a checked e-mail routes on by its plans (RootSubscriptionNavigator) or to the plans screen. */
internal class AuthRouteLambda(
    private val context: Context,
    private val permissionState: PermissionState?,
    private val navController: NavHostController,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: AuthScreenViewModel = koinViewModel()
        // Collected only while the lifecycle is at least started; each emitted state recomposes
        // AuthScreen.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // The callback objects are rebuilt on every recomposition, except the dialog reset, which
        // remember keeps as a single instance for this composition.
        AuthScreen(
            uiState = state,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            navigateToNext = RootSubscriptionNavigator(context, permissionState, navController),
            navigateToPlans = RootNavigationAction(navController, 17),
            showDisableInternetDialog = remember { DialogStateReset(isShowingDisableInternetDialog, 9) },
        )
    }
}
