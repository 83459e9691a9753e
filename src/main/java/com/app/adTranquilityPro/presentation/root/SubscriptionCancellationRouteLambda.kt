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

/** Content of the subscription cancellation destination of the root nav host. */
internal class SubscriptionCancellationRouteLambda(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Koin scopes this to the current back stack entry, so returning after the entry is popped
        // gives a new view model.
        val viewModel: SubscriptionCancellationViewModel = koinViewModel()
        // Collection pauses while the lifecycle is below started, so updates arrive only while the
        // screen is visible.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val sideEffectFlow = viewModel.sideEffectFlow

        // Both navigation arguments have the same type, so swapping them still compiles. The first
        // goes to the paywall, the second to subscription management.
        SubscriptionCancellationScreen(
            state,
            viewModel::handleAction,
            sideEffectFlow,
            RootNavigationAction(navController, Screen.Paywall),
            RootNavigationAction(navController, Screen.ManageSubscription),
        )
    }
}
