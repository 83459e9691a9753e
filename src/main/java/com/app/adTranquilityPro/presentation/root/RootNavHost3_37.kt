package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel

private class RootNavHost3_37(
    private val onNavigate: (AppScreenRoute) -> Unit,
    private val context: Context,
    private val permissionState: PermissionState,
    private val navHostController: NavHostController,
    private val screenState: MutableState<String?>,
    private val launchState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        val viewModel: UpdateSubscriptionViewModel = koinViewModel()
        // The State holder is kept as well as the delegated value, so PermissionRequestHandler
        // gets the State object rather than one value read now.
        val stateHolder = viewModel.state.collectAsStateWithLifecycle()
        val state by stateHolder
        // True when at least one plan item is ACTIVE. An empty list gives false.
        val isClearAllActive =
            state.listPlanItems.any { it.itemType == PlanItemStateType.ACTIVE }

        val requestPermission = PermissionRequestHandler(
            context,
            permissionState,
            navHostController,
            screenState,
            stateHolder
        )

        // openScreen calls openScreen without the onNavigate callback. onNavigate ignores its
        // argument and always goes to AppScreenRoute.Home.
        UpdateSubscriptionScreen(
            state = state,
            isClearAllActive = isClearAllActive,
            onAction = viewModel::handleAction,
            sideEffect = viewModel.sideEffectFlow,
            requestPermission = requestPermission,
            openScreen = { navHostController.openScreen(it) },
            onRequestInterstitial = {
                launchState.value = true
            },
            onNavigate = { onNavigate(AppScreenRoute.Home) }
        )
    }
}
