package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import android.content.Context
import com.google.accompanist.permissions.PermissionState
import org.koin.androidx.compose.koinViewModel
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationScreen
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel

class CancelConfirmationComposable(
    private val navController: NavHostController,
    private val context: Context,
    private val paymentPermissionState: PermissionState,
    private val state: MutableState<Boolean>,
    private val onAction: (CancelConfirmationContract.UiAction) -> Unit,
    private val navStateTermsAndConditions: MutableState<Boolean>,
    private val navStatePrivacyPolicy: MutableState<Boolean>,
    private val navStateRefund: MutableState<Boolean>,
    private val navStateHelp: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        val vmStoreOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        val viewModel: CancelConfirmationViewModel =
            koinViewModel(viewModelStoreOwner = vmStoreOwner)
        val uiState = viewModel.state.collectAsStateWithLifecycle().value
        val effects = viewModel.sideEffectFlow

        CancelConfirmationScreen(
            uiState = uiState,
            effects = effects,
            onAction = viewModel::handleAction,
            onClickHelpAndSupport = {
                navController.navigateToHelpAndSupport()
            },
            onBackClick = {
                navController.navigateBack()
            },
            navigateToNext = { activeSubscriptionsInfo, canSkipPremium ->
                navigateToNext(
                    context,
                    paymentPermissionState,
                    navController,
                    state,
                    activeSubscriptionsInfo,
                    canSkipPremium
                )
            },
            navigateToTermsOfUse = {
                onAction(
                    CancelConfirmationContract.UiAction.OpenDialog(
                        navController,
                        navStateTermsAndConditions,
                        CancelConfirmationContract.DialogDestination.TERMS_AND_CONDITIONS
                    )
                )
            },
            navigateToPrivacyPolicy = {
                onAction(
                    CancelConfirmationContract.UiAction.OpenDialog(
                        navController,
                        navStatePrivacyPolicy,
                        CancelConfirmationContract.DialogDestination.PRIVACY_POLICY
                    )
                )
            },
            navigateToRefund = {
                onAction(
                    CancelConfirmationContract.UiAction.OpenDialog(
                        navController,
                        navStateRefund,
                        CancelConfirmationContract.DialogDestination.REFUND_POLICY
                    )
                )
            },
            navigateToHelp = {
                navStateHelp.value = true
            }
        )
    }
}
