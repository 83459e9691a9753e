/*
 * Builds the contact-us destination. A Koin ViewModel supplies the screen with state, side effects
 * and the action handler, and a successful submit is reported upward through the root action
 * callback. Back navigation and the no-internet dialog flag go through shared root helpers.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.contactus.ContactUsScreen
import com.app.adTranquilityPro.presentation.contactus.ContactUsViewModel
import org.koin.androidx.compose.koinViewModel

/** Contact us form; a sent message shows the feedback popup. */
internal class ContactUsComposable(
    private val navController: NavHostController,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolved from Koin against the current ViewModelStoreOwner, so the form keeps its
        // ViewModel across recompositions.
        val viewModel: ContactUsViewModel = koinViewModel()
        val uiState by viewModel.state.collectAsStateWithLifecycle()
        // The no-internet dialog flag belongs to the caller, so this screen reaches it only
        // through DialogStateReset.
        ContactUsScreen(
            uiState = uiState,
            uiAction = viewModel::handleAction,
            sideEffect = viewModel.sideEffectFlow,
            onSuccessSubmit = RootUiActionCallback(7, rootAction),
            navigateBack = RootNavigationAction(navController, 22),
            showDisableInternetDialog = DialogStateReset(isShowingDisableInternetDialog, 11),
        )
    }
}
