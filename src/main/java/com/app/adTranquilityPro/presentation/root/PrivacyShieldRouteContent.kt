package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldContract
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldScreen
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import kotlinx.coroutines.Job
import org.koin.androidx.compose.koinViewModel

internal class PrivacyShieldRouteContent(
    private val navController: NavHostController,
    private val popupJobState: MutableState<Job?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val viewModel = koinViewModel<PrivacyShieldViewModel>()
        // Collected only while the lifecycle is at least STARTED; the screen recomposes with each
        // new state.
        viewModel.state.collectAsStateWithLifecycle().value.let { uiState ->
            val sideEffects = viewModel.sideEffectFlow

            val onAction: (PrivacyShieldContract.UiAction) -> Unit =
                viewModel::handleAction

            // Not remembered, so both navigation callbacks are new objects on every recomposition,
            // unlike settings.
            val openFeature = NavControllerCallback(navController, 26)

            val back = NavControllerCallback(navController, 27)

            // remember has no keys, so the first instance and the popupJobState it captured are
            // kept for this composition.
            val settings: () -> Unit = remember {
                MutableStateCallback(popupJobState, 15)
            }

            PrivacyShieldScreen(
                uiState = uiState,
                sideEffects = sideEffects,
                onAction = onAction,
                openFeature = openFeature,
                back = back,
                settings = settings,
            )
        }
    }
}
