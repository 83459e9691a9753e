/*
 * Renders the home tab host inside the root graph. The animation scope and back-stack entry are
 * ignored, and the root nav controller, action sink and state go straight through to HomeGraph.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.home.HomeGraph

/** Home destination: the tab host, given the root state as it is at each composition. */
internal class RootNavHost3_3(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val uiState: RootContract.UiState,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // uiState is a val fixed per instance, so a newer root state reaches HomeGraph only when a
        // new RootNavHost3_3 is built.
        HomeGraph(rootNavController = navController, rootAction = rootAction, rootUiState = uiState)
    }
}
