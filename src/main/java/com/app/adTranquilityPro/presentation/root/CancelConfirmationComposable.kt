/*
 * Builds the cancel-confirmation destination. It resolves its ViewModel from Koin and hands the
 * screen the collected state, the side-effect flow and the action handler. Each screen callback is
 * wired to a root-level navigation or dialog helper. The dialog flags and the buy-process flag
 * belong to the caller and arrive through the constructor, so this class only passes them on to
 * those helpers.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationScreen
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Cancel confirmation with the discount offer; its results open the support dialogs over a new Home. */
internal class CancelConfirmationComposable(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isNewBuyProcess: MutableState<Boolean>,
    private val isShowingAutomaticallyDialog: MutableState<Boolean>,
    private val isShowingRetainSentDialog: MutableState<Boolean>,
    private val isShowingProblemDiscountDialog: MutableState<Boolean>,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Koin resolves the ViewModel against the current ViewModelStoreOwner, so it survives
        // recomposition instead of being recreated on each call.
        val viewModel: CancelConfirmationViewModel = koinViewModel()
        // State is collected only while the lifecycle is at least STARTED, and each new value
        // recomposes the screen.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // A null info skips navigation entirely, and a null isNew is treated as false; for
        // example, (info, null) calls NavigateToNextRef with (info, false). The three retention
        // dialogs share one helper and differ only in their flag and code.
        CancelConfirmationScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            navigateBack = RootNavigationAction(navController, 24),
            navigateToCancellation = RootNavigationAction(navController, 5),
            navigateToNext = { info, isNew ->
                info?.let { NavigateToNextRef(context, permissionState, navController, isNewBuyProcess).invoke(it, isNew ?: false) }
            },
            showSuccessRetainedAutomaticallyDialog = DialogOpenAction(rootAction, navController, isShowingAutomaticallyDialog, 0),
            showSuccessRetainedEmailSentDialog = DialogOpenAction(rootAction, navController, isShowingRetainSentDialog, 1),
            showProblemProcessRetainingDialog = DialogOpenAction(rootAction, navController, isShowingProblemDiscountDialog, 2),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 12),
        )
    }
}
