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

/** Content of the video tutorial destination of the root nav host. */
internal class VideoTutorialRouteLambda(
    private val navController: NavHostController,
    private val backDispatcherOwner: OnBackPressedDispatcherOwner,
    private val context: Context,
    private val permissionState: PermissionState,
    private val tutorialVisible: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Koin ties this view model to the current back stack entry, so it persists across
        // recompositions of this destination.
        val viewModel: VideoTutorialViewModel = koinViewModel()
        // Collected only while the lifecycle is at least started.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val sideEffectFlow = viewModel.sideEffectFlow

        // Reading isPlaying.value here subscribes this composable to the flag, so a change
        // recomposes the screen with the new value. The remembered reset targets the tutorial
        // visibility flag. The back handler and permission action are recreated on each
        // recomposition.
        VideoTutorialScreen(
            backPressHandler =
                BackPressHandler(
                    navController = navController,
                    backDispatcherOwner = backDispatcherOwner,
                ),
            state = state,
            onAction = viewModel::handleAction,
            sideEffectFlow = sideEffectFlow,
            permissionNavAction =
                PermissionNavAction(
                    viewModel = viewModel,
                    navController = navController,
                    context = context,
                    permissionState = permissionState,
                ),
            onLoginDialogClosed = remember { DialogStateReset(tutorialVisible) },
            isPlaying = isPlaying.value,
            onSettingsNavigationAction =
                RootNavigationAction(
                    navController,
                    Screen.Settings(screenRoutes),
                ),
        )
    }
}
