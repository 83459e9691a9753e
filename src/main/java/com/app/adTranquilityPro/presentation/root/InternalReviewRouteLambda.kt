package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.review.InternalReviewScreen
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import org.koin.androidx.compose.koinViewModel

/** Content of the internal review destination of the root nav host. */
internal class InternalReviewRouteLambda(
    private val onNavigate: (Screen) -> Unit,
    private val navController: NavHostController,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * Runs as the composable body of this destination, so each call happens during composition of
     * the current back stack entry.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolved by Koin inside the nav host, so the view model is tied to this back stack entry
        // and survives recomposition.
        val viewModel: InternalReviewViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // remember keeps a single reset object for the loading flag across recompositions.
        InternalReviewScreen(
            state,
            viewModel::handleAction,
            viewModel.sideEffectFlow,
            RootCallback(navController, onNavigate),
            RootNavigationAction(navController, Screen.Main),
            remember { DialogStateReset(isLoading) },
        )
    }
}
