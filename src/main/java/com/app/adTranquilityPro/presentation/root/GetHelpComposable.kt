/*
 * Builds the get-help destination, which has no ViewModel or state and needs only the
 * NavHostController to build its back action.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.nointernet.GetHelpScreen

/** No-internet help page. */
internal class GetHelpComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A new back action is built on each recomposition.
        GetHelpScreen(navigateBack = RootNavigationAction(navController, 23))
    }
}
