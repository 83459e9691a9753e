/*
 * Shows the refund destination. RefundViewModel's state is collected with the lifecycle and drawn
 * by RefundScreen, whose actions go straight to handleAction. Back navigation, the internet dialog
 * and a finished refund go to root helpers that share the nav controller, action sink and dialog
 * flag.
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
import com.app.adTranquilityPro.presentation.refund.RefundScreen
import com.app.adTranquilityPro.presentation.refund.RefundViewModel
import org.koin.androidx.compose.koinViewModel

/** Refund request; a done refund is reported to the root (plans check, refund popups). */
internal class RootNavHost3_31(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: RefundViewModel = koinViewModel()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        RefundScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            navigateBack = RootNavigationAction(navController, 8),
            onSuccessRefund = { planCode, provider, withinRefund ->
                CancellationForwarder(rootAction).invoke(planCode, provider, withinRefund ?: false)
            },
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 3),
        )
    }
}
