/*
 * Supplies the review destination of the root graph: the composable invocation resolves a Koin
 * view model, collects its state and passes it by position to the screen with an action adapter,
 * the effect flow, a root callback and two navigation helpers.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.review.InternalReviewScreen
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import org.koin.androidx.compose.koinViewModel

/** In-app review after a low rating; a sent review shows the success popup on the way back. */
internal class InternalReviewRouteLambda(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolved from Koin against the current ViewModel store owner, so recompositions reuse
        // the same instance.
        val viewModel: InternalReviewViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Arguments are passed by position, so this order must follow InternalReviewScreen's
        // parameter list; only the dialog reset is remembered across recompositions.
        InternalReviewScreen(
            state,
            RootNavHostInternalReviewAction(viewModel),
            viewModel.sideEffectFlow,
            RootCallback(navController, rootAction),
            RootNavigationAction(navController, 14),
            remember { DialogStateReset(isShowingDisableInternetDialog, 8) },
        )
    }
}
