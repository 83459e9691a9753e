/*
 * Binds the blocked-spam route to its screen: a Koin view model supplies state, side effects and
 * the action handler, while going back is delegated to a RootNavigationAction over the shared
 * NavHostController.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamScreen
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import org.koin.androidx.compose.koinViewModel

/** Blocked notifications list. */
internal class BlockedSpamDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // koinViewModel resolves against the current ViewModelStoreOwner, so the same instance is
        // reused across recompositions of this entry.
        val viewModel = koinViewModel<BlockedSpamViewModel>()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        BlockedSpamScreen(
            screenState = uiState,
            sideEffect = viewModel.sideEffectFlow,
            onAction = viewModel::handleAction,
            navigateBack = RootNavigationAction(navController, 3),
        )
    }
}
