package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import org.koin.androidx.compose.koinViewModel

/** Add a website to the whitelist; an added one shows the popup on the way back. */
internal class RootNavHost3_34(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: AddWhitelistViewModel = koinViewModel()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // remember(viewModel) keeps one handleAction reference across recompositions, so
        // AddWhitelistScreen gets a new callback only when the view model changes.
        AddWhitelistScreen(
            uiState = uiState,
            sideEffect = viewModel.sideEffectFlow,
            onAction = remember(viewModel) { viewModel::handleAction },
            navigateBack = { RootResultHandler(navController, rootAction, 1).invoke(it) },
        )
    }
}
