package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionScreen
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel

import org.koin.androidx.compose.koinViewModel

/**
 * Account deletion destination. Leaving it goes three ways: popping back, root-level events, or
 * the notifications dialog.
 */
internal class RootNavHostAccountDeletion(
    private val onEvent: (AppEvent) -> Unit,
    private val navController: NavHostController,
    private val dialogState: androidx.compose.runtime.MutableState<SecondaryScreen?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, index: Int) {
        val viewModel: AccountDeletionViewModel = koinViewModel()
        val state by viewModel.state.collectAsStateWithLifecycle()
        val effects = viewModel.sideEffectFlow

        AccountDeletionScreen(
            state = state,
            uiEffectFlow = effects,
            uiActionDispatcher = viewModel::handleAction,
            onNavigateBack = { navController.popBackStack() },
            onNavigateToReauth = { onEvent(AppEvent.NavigateOnboarding) },
            onNavigateToLiveChat = { onEvent(AppEvent.NavigateLiveChat) },
            onNavigateNotifications = { dialogState.value = SecondaryScreen.Notifications }
        )
    }
}
