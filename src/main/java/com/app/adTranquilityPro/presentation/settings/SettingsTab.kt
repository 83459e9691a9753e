package com.app.adTranquilityPro.presentation.settings

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.home.HomeClickAction
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import org.koin.androidx.compose.koinViewModel

/** The home graph's Settings tab: the settings screen on its view model. */
@Composable
fun SettingsTab(
    rootNavController: NavController,
    rootAction: (RootContract.UiAction) -> Unit,
    context: Context,
    contentPadding: PaddingValues,
    shouldShowStripeSupportDialog: MutableState<Boolean>,
    shouldShowAccountDeletionDialog: MutableState<Boolean>,
    shouldShowStripeConfirmAccountDeletionDialog: MutableState<Boolean>,
) {
    val viewModel = koinViewModel<SettingsViewModel>()
    val flow = viewModel.sideEffectFlow
    val state by viewModel.state.collectAsStateWithLifecycle()

    val onAction = viewModel::handleAction
    // Like Home, this reports the support screen as closed on every
    // recomposition of Settings.
    rootAction(RootContract.UiAction.OnSupportScreenOpened(false))

    // Plans, account deletion and plan details open root routes; the dialogs are held by HomeGraph
    // (the Stripe e-mail result, delete account and its Stripe variant) and the root (no
    // connection); every fifth tap on the version opens the settings host with its debug menu.
    SettingsScreen(
        uiState = state,
        uiEffect = flow,
        uiAction = onAction,
        onNavigateSubscriptionPlans = { rootNavController.navigate(RootNavGraph.UpdateSubscriptionScreen()) { launchSingleTop = true } },
        navigateToConfirmAccountDeletion = { rootNavController.navigate(RootNavGraph.AccountDeletionScreen) { launchSingleTop = true } },
        onSubscriptionClick = { rootNavController.navigate(RootNavGraph.PlanDetailsScreen) { launchSingleTop = true } },
        onVersionClick = HomeClickAction.getPermissionAlertDialogButtonClick(context),
        onShowNoConnectionDialog = { rootAction(RootContract.UiAction.OnDisabledInternetDialog) },
        onShowStripeSubscription = { shouldShowStripeSupportDialog.value = true },
        onShowDeleteAccountDialog = { shouldShowAccountDeletionDialog.value = true },
        onShowStripeConfirmationDialog = { shouldShowStripeConfirmAccountDeletionDialog.value = true },
        modifier = Modifier.padding(contentPadding)
    )
}
