/*
 * Bundles what the home screen needs into one object: its state, a side-effect flow, an action
 * sink, and many navigation and dialog callbacks. The composable invoke passes all of them
 * unchanged to HomeScreen. The fields are fixed at construction, so a new state needs a new
 * instance. Arguments are passed by position, and several callbacks share the type () -> Unit, so
 * a swapped pair would still compile.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

internal class HomeScreenRecomposeScope(
    private val uiState: HomeContract.UiState, // STATE
    private val uiEffect: Flow<HomeContract.SideEffect>, // SIDE EFFECT
    private val uiAction: (HomeContract.UiAction) -> Unit, // ACTION
    private val navigateToSpamShield: () -> Unit, // NAVIGATION
    private val navigateToPrivacyShield: () -> Unit, // NAVIGATION
    private val checkAndShowRateDialogIfNeeded: () -> Unit,
    private val showDisableInternetDialog: () -> Unit,
    private val showInternetConnectionState: suspend (Boolean) -> Unit,
    private val hideLoseInternetConnectionPopUp: () -> Unit,
    private val showStripeSubscriptionDialog: () -> Unit,
    private val showDisableAllProtectionDialog: () -> Unit,
    private val isSubscriptionActive: Boolean,
    private val showCanceledPlanPopup: (String) -> Unit,
    private val homeScreenOpened: () -> Unit,
    private val navigateToPermissionScreen: () -> Unit
) {
    @Composable
    operator fun invoke() {
        HomeScreen(
            uiState,
            uiEffect,
            uiAction, // ACTION
            navigateToSpamShield, // NAVIGATION
            navigateToPrivacyShield, // NAVIGATION
            checkAndShowRateDialogIfNeeded,
            showDisableInternetDialog,
            showInternetConnectionState,
            hideLoseInternetConnectionPopUp,
            showStripeSubscriptionDialog,
            showDisableAllProtectionDialog,
            isSubscriptionActive,
            showCanceledPlanPopup,
            homeScreenOpened,
            navigateToPermissionScreen
        )
    }
}
