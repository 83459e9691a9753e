/*
 * Supplies the video tutorial destination: the composable invocation resolves a Koin view model,
 * collects its state and wires the screen to a back handler, a permission navigation action built
 * from that view model, the context and the optional permission state, a remembered dialog reset,
 * the new-purchase flag and a navigation action on the shared controller.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialScreen
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

/** Video tutorial; continue routes by the permission state (PermissionNavAction). */
internal class VideoTutorialRouteLambda(
    private val navController: NavHostController,
    private val backDispatcherOwner: OnBackPressedDispatcherOwner?,
    private val context: Context,
    private val permissionState: PermissionState?,
    private val isShowingDisableInternetDialog: MutableState<Boolean>,
    private val isNewBuyProcess: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Koin resolves this against the current ViewModel store owner; the same instance is also
        // handed to PermissionNavAction, so that action works on the very view model this screen
        // drives.
        val viewModel: VideoTutorialViewModel = koinViewModel()
        // Collected only while the lifecycle is at least started; each new state recomposes the
        // tutorial screen.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Reading isNewBuyProcess.value here subscribes this composable to the flag: after a new
        // purchase, back leaves the app's flow instead of returning.
        VideoTutorialScreen(
            navigateBack = BackPressHandler(navController, backDispatcherOwner, 0),
            uiState = state,
            uiAction = viewModel::handleAction,
            sideEffect = viewModel.sideEffectFlow,
            navigateToPermissions = PermissionNavAction(viewModel, navController, context, permissionState),
            showDisableInternetDialog = remember { DialogStateReset(isShowingDisableInternetDialog, 10) },
            exitOnBack = isNewBuyProcess.value,
            navigateToHome = RootNavigationAction(navController, 18),
        )
    }
}
