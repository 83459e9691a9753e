package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.koin.androidx.compose.koinViewModel
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsScreen
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel

class SpamShieldComposable(
    private val navController: NavHostController,
    private val state: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        val vmStoreOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val viewModel: SpamShieldSettingsViewModel = koinViewModel(viewModelStoreOwner = vmStoreOwner)
        val uiState = viewModel.state.collectAsStateWithLifecycle().value
        val effects = viewModel.sideEffectFlow

        SpamShieldSettingsScreen(
            uiState = uiState,
            effects = effects,
            onAction = viewModel::handleAction,
            onBackClick = navController::navigateBack,
            onContactUsClick = {
                navController.navigateToContactUs()

            },
            onLeaveFeedbackClick = navController::navigateToFeedback,
            showRatingDialog = {
                state.value = true
            }
        )
    }
}
