package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferScreen
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel
import com.google.accompanist.permissions.PermissionState
import kotlinx.coroutines.Job
import org.koin.androidx.compose.koinViewModel

/**
 * Holds root-level state and callbacks shared with this route; each invoke wires them into the
 * screen's callbacks.
 */
internal class LastChanceOfferRouteContent(
    private val rootUiAction: (RootContract.UiAction) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState,
    private val navController: NavHostController,
    private val dialogState: MutableState<Boolean>,
    private val popupJobState: MutableState<Job?>,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val viewModel = koinViewModel<LastChanceOfferViewModel>()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // this block recomposes with each new state.
        viewModel.state.collectAsStateWithLifecycle().value.let { uiState ->
            val sideEffects = viewModel.sideEffectFlow

            val onAction: (LastChanceOfferContract.UiAction) -> Unit = viewModel::handleAction

            // Keyed on rootUiAction, so the screen gets the same callback across recompositions
            // until rootUiAction changes.
            val backHandler: () -> Unit = remember(rootUiAction) {
                RootUiActionCallback(8, rootUiAction)
            }

            val rateApp: () -> Unit = remember(rootUiAction) {
                RootUiActionCallback(9, rootUiAction)
            }

            // Not remembered, so a new lambda is built on every recomposition. openAppSetting
            // decides whether to navigate to the Blocker destination or set dialogState to true.
            val openSettings: () -> Unit = {
                openAppSetting(
                    context = context,
                    permissionState = permissionState,
                    launchToMainFlow = {
                        navController.launchToMainFlow(
                            MainFlowDestinations.Blocker::class.java.toString(),
                        )
                    },
                    requestSettingPermission = {
                        dialogState.value = true
                    },
                )
            }

            // remember has no keys here, so the callback is made once per composition and keeps
            // the popupJobState it first captured.
            val lastChanceOfferContent: () -> Unit = remember {
                MutableStateCallback(popupJobState, 14)
            }

            LastChanceOfferScreen(
                uiState = uiState,
                sideEffects = sideEffects,
                onAction = onAction,
                backHandler = backHandler,
                rateApp = rateApp,
                openSettings = openSettings,
                lastChanceOfferContent = lastChanceOfferContent,
            )
        }
    }
}
