/*
 * Shows the report destination. The ReportViewModel comes from Koin and its state flow is
 * collected with the lifecycle and drawn by ReportScreen. Back navigation and the internet dialog
 * go to root helpers, which share the nav controller, root action sink and dialog flag given at
 * construction.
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
import com.app.adTranquilityPro.presentation.report.ReportScreen
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import org.koin.androidx.compose.koinViewModel

/** Report a problem; a sent report shows the feedback popup on the way back. */
internal class RootNavHost3_28(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: ReportViewModel = koinViewModel()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so in
        // the background the screen keeps the last value it received.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        ReportScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = ReportActionHandler(viewModel),
            navigateBack = { RootResultHandler(navController, rootAction).invoke(it) },
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 2),
        )
    }
}
