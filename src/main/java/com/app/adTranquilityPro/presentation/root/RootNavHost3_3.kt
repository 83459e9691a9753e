package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.home.HomeGraph

/**
 * uiState is fixed when this object is built, so passing a newer RootContract.UiState needs a new
 * RootNavHost3_3.
 */
private class RootNavHost3_3(
    private val navController: NavHostController,
    private val onNavigate: (AppScreenRoute) -> Unit,
    private val uiState: RootContract.UiState,
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        HomeGraph(
            navController = navController,
            onNavigate = onNavigate,
            uiState = uiState
        )
    }
}
