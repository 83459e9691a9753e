/*
 * Wraps one of three screens (permissions, report or subscription cancellation) in a single
 * invokable holder. Each public constructor stores its arguments as Any under a kind tag of 0, 1
 * or 2. The composable invoke casts them back and calls the matching screen.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.report.ReportContract
import com.app.adTranquilityPro.presentation.report.ReportScreen
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationContract
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationScreen
import kotlinx.coroutines.flow.Flow

/**
 * The fields hold erased values, so a mismatch between kind and the stored types only surfaces as
 * a cast failure when invoke runs.
 */
class PermissionScreenContent private constructor(
    private val kind: Int,
    private val uiState: Any,
    private val uiEffect: Flow<*>,
    private val onAction: Any,
    private val primaryAction: Any,
    private val secondaryAction: Any
) {

    constructor(
        uiState: PermissionContract.UiState,
        uiEffect: Flow<PermissionContract.SideEffect>,
        onAction: (PermissionContract.UiAction) -> Unit,
        navigateBack: () -> Unit,
        navigateToHome: () -> Unit
    ) : this(0, uiState, uiEffect, onAction, navigateBack, navigateToHome)

    /**
     * The report constructor stores showDisableInternetDialog as primaryAction and navigateBack as
     * secondaryAction, swapping the order of its two parameters; invoke reads them back the same
     * way.
     */
    constructor(
        uiState: ReportContract.UiState,
        uiEffect: Flow<ReportContract.SideEffect>,
        uiAction: (ReportContract.UiAction) -> Unit,
        navigateBack: (Boolean) -> Unit,
        showDisableInternetDialog: () -> Unit
    ) : this(1, uiState, uiEffect, uiAction, showDisableInternetDialog, navigateBack)

    /**
     * Here uiAction comes before sideEffect, unlike the other constructors; the primary
     * constructor still receives them as effect, then action.
     */
    constructor(
        uiState: SubscriptionCancellationContract.UiState,
        uiAction: (SubscriptionCancellationContract.UiAction) -> Unit,
        sideEffect: Flow<SubscriptionCancellationContract.SideEffect>,
        navigateToCancel: () -> Unit,
        navigateBack: () -> Unit
    ) : this(2, uiState, sideEffect, uiAction, navigateToCancel, navigateBack)

    /**
     * Any kind other than 0 or 1 falls to the subscription-cancellation branch.
     */
    @Composable
    operator fun invoke() = when (kind) {
        0 -> PermissionsScreen(
            uiState = uiState as PermissionContract.UiState,
            uiEffect = uiEffect as Flow<PermissionContract.SideEffect>,
            onAction = onAction as (PermissionContract.UiAction) -> Unit,
            navigateBack = primaryAction as () -> Unit,
            navigateToHome = secondaryAction as () -> Unit,
        )

        1 -> ReportScreen(
            uiState = uiState as ReportContract.UiState,
            uiEffect = uiEffect as Flow<ReportContract.SideEffect>,
            uiAction = onAction as (ReportContract.UiAction) -> Unit,
            navigateBack = secondaryAction as (Boolean) -> Unit,
            showDisableInternetDialog = primaryAction as () -> Unit,
        )

        else -> SubscriptionCancellationScreen(
            uiState = uiState as SubscriptionCancellationContract.UiState,
            uiAction = onAction as (SubscriptionCancellationContract.UiAction) -> Unit,
            sideEffect = uiEffect as Flow<SubscriptionCancellationContract.SideEffect>,
            navigateToCancel = primaryAction as () -> Unit,
            navigateBack = secondaryAction as () -> Unit,
        )
    }
}
