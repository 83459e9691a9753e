/*
 * Hosts the user plan details destination: UserPlanDetailsScreen shows the state collected from
 * the Koin view model.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsScreen
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import org.koin.androidx.compose.koinViewModel

/** The user's plans, one card each. */
internal class RootNavHostUserPlanDetails(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: UserPlanDetailsViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Only a back callback is passed, so nothing from this screen reaches the view model as an
        // action. Back is handled by a RootNavigationAction built over the nav controller.
        UserPlanDetailsScreen(screenState = state, navigateBack = RootNavigationAction(navController, 12))
    }
}
