package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import org.koin.androidx.compose.koinViewModel

private class RootNavHost3_34(
    private val navController: NavHostController,
    private val onNavigate: (AppScreenRoute) -> Unit,

) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        val viewModel: AddWhitelistViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // remember(viewModel) keeps one handleAction reference across recompositions, so
        // AddWhitelistScreen gets a new callback only when the view model changes.
        AddWhitelistScreen(
            state = state,
            sideEffect = viewModel.sideEffectFlow,
            onAction = remember(viewModel) { viewModel::handleAction },
            onNavigate = { navController.openScreen(it, onNavigate) },
        )
    }
}
