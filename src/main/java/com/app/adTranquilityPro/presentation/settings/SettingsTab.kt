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
import org.koin.androidx.compose.koinViewModel

/**
 * The home graph's Settings tab, moved out of HomeGraph as it was while this folder stays out of
 * the build. Left to the settings work: point the SettingsScreen call below at its parameter
 * names, and call this from HomeGraph's Settings destination (one line).
 */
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

    // Back, close, next, support and manage pop rootNavController, not the
    // nested controller, so they leave this whole graph. Logout goes through
    // rootAction, and the two delete paths only raise dialogs held in this
    // function.
    SettingsScreen(
        uiState = state,
        flow = flow,
        onAction = onAction,
        onBack = { rootNavController.popBackStack() },
        onClose = { rootNavController.popBackStack() },
        onNext = { rootNavController.popBackStack() },
        onFeedback = { openFeedbackLink(context) },
        onSupport = { rootNavController.popBackStack() },
        onManage = { rootNavController.popBackStack() },
        onLogout = { rootAction(RootContract.UiAction.OnLogout) },
        onContactSupport = { shouldShowStripeSupportDialog.value = true },
        onDeleteAccount = { shouldShowAccountDeletionDialog.value = true },
        onStripeDialog = { shouldShowStripeConfirmAccountDeletionDialog.value = true },
        modifier = Modifier.padding(contentPadding)
    )
}
