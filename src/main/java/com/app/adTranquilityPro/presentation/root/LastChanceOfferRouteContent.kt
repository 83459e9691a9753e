/*
 * Builds the last chance offer screen for one navigation entry. It gets a LastChanceOfferViewModel
 * from Koin, collects its state, and passes that state, the view model's side-effect flow and a
 * set of callbacks into LastChanceOfferScreen. The callbacks are built from the objects given to
 * the constructor: the root action handler, the nav controller, the context, the permission state
 * and the two shared flags. This keeps the screen itself free of navigation and root wiring.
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
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferScreen
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Last chance offer after a cancellation: discount, or on to sign-in or home. */
internal class LastChanceOfferRouteContent(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model comes from the current ViewModel store owner, so the same instance is
        // returned across recompositions.
        val viewModel = koinViewModel<LastChanceOfferViewModel>()
        // Collection pauses while the lifecycle is below STARTED, and each new state triggers a
        // recomposition.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        LastChanceOfferScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            onAction = LastChanceOfferActionRef(viewModel),
            navigateToSignIn = remember(rootAction) { RootUiActionCallback(8, rootAction) },
            navigateToHome = remember(rootAction) { RootUiActionCallback(9, rootAction) },
            navigateToNext = { info, isNew ->
                SubscriptionNavAction(context, permissionState, navController, isNewBuyProcess, 1).invoke(info, isNew ?: false)
            },
            showDisableInternetDialog = remember { DialogStateReset(isShowingDisableInternetDialog, 14) },
        )
    }
}
