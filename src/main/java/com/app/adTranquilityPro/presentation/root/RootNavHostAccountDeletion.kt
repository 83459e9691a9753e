/*
 * Hosts the account-deletion destination. invoke gets the view model through Koin, collects its
 * state, and passes state, side effects and the action handler to AccountDeletionScreen. Each exit
 * path is a small callback object: back takes the nav controller, login and home take the root
 * action, and the failure path takes the shared dialog flag.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionScreen
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel
import org.koin.androidx.compose.koinViewModel

/** Account deletion code entry; the root routes on after a deletion (sign-in, or home with another plan); offline or failed, it shows the no-internet dialog. */
internal class RootNavHostAccountDeletion(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolved against the current ViewModelStoreOwner, so the same instance comes back on
        // every recomposition while that owner lives.
        val viewModel: AccountDeletionViewModel = koinViewModel()
        // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
        // the screen.
        val state by viewModel.state.collectAsStateWithLifecycle()
        AccountDeletionScreen(
            uiState = state,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            onBack = RootNavigationAction(navController, 13),
            onBackToLogin = RootUiActionCallback(5, rootAction),
            onBackToHome = RootUiActionCallback(6, rootAction),
            onDeletionFailed = DialogStateReset(isShowingDisableInternetDialog, 7),
        )
    }
}
