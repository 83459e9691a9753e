/*
 * Supplies the subscription cancellation destination: the composable invocation resolves a Koin
 * view model, collects its state and passes state, action handler and effect flow to the screen
 * along with two RootNavigationAction values that differ only in their integer argument.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationScreen
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationViewModel
import org.koin.androidx.compose.koinViewModel

/** Subscription cancellation: on to the cancellation form, or back. */
internal class SubscriptionCancellationRouteLambda(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: SubscriptionCancellationViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Arguments are positional: the two RootNavigationAction values fill the screen's fourth
        // and fifth parameters, so swapping them swaps which callback the screen runs for each
        // action.
        SubscriptionCancellationScreen(
            state,
            viewModel::handleAction,
            viewModel.sideEffectFlow,
            RootNavigationAction(navController, 25),
            RootNavigationAction(navController, 16),
        )
    }
}
