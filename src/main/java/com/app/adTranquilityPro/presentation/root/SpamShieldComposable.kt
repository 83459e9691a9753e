/*
 * Builds the spam-shield settings destination. A Koin ViewModel gives the screen its state, side
 * effects and action handler. Navigation callbacks and the caller-owned no-internet dialog flag
 * are wired to shared root helpers.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsScreen
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import org.koin.androidx.compose.koinViewModel

/** Spam shield settings: whitelist and blocked-spam lists, permissions, the no-internet dialog. */
internal class SpamShieldComposable(
    private val navController: NavHostController,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Koin resolves it against the current ViewModelStoreOwner, so settings state survives
        // recomposition.
        val viewModel: SpamShieldSettingsViewModel = koinViewModel()
        // Collection pauses below the STARTED lifecycle state and resumes with the latest value.
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // Permission navigation builds a fresh RootNavOptionsAction on every call and forwards the
        // screen's argument to it, while the primary and secondary actions are created when the
        // screen composes.
        SpamShieldSettingsScreen(
            uiState = uiState,
            uiEffect = viewModel.sideEffectFlow,
            uiAction = viewModel::handleAction,
            onNavigateToPermissions = { RootNavOptionsAction(navController, 25).invoke(it) },
            onPrimaryAction = RootNavigationAction(navController, 20),
            onSecondaryAction = RootNavigationAction(navController, 21),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 0),
        )
    }
}
