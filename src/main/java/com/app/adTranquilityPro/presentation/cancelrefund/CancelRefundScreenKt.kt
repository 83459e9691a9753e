/*
 * Renders the cancel-and-refund screen and connects its UI to a contract of state, actions and
 * one-shot side effects. The caller supplies the state in uiState, receives user input through
 * onAction, and pushes effects through uiEffect. A LaunchedEffect collects those effects and
 * either opens the refund dialog or calls one of the navigation callbacks. The body is a top bar,
 * a scrolling list with a privilege block and the subscription cards, and a pinned continue
 * button. The dialog's visibility comes from one local flag that the effect collector sets and the
 * dialog callbacks clear.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.PrivilegeBlock
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.components.UserSubscriptionCard
import com.app.adTranquilityPro.presentation.dialog.RefundPermissionDialog
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.White
import java.util.Locale
import kotlinx.coroutines.flow.Flow

@Composable
fun CancelRefundScreen(
    uiState: CancelRefundContract.UiState,
    uiEffect: Flow<CancelRefundContract.SideEffect>,
    onAction: (CancelRefundContract.UiAction) -> Unit,
    navigateToRefund: () -> Unit,
    navigateToCancellation: () -> Unit,
    navigateBack: (Boolean) -> Unit,
    navigateToPlans: () -> Unit,
    onCancelClick: () -> Unit = {},
    onContinueClick: () -> Unit
) {

    // The flag is held with plain remember, so it is not saved across configuration changes or
    // process death, and an open dialog is closed again after recreation.
    val showRedeemDialog = remember { mutableStateOf(false) }

    // Keyed on the flow instance, so collection restarts only if a different flow is passed in.
    // collect suspends for as long as this composable stays in composition, so each effect is
    // handled exactly once while it is on screen.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                is CancelRefundContract.SideEffect.ShowReedemDialog -> showRedeemDialog.value = true
                CancelRefundContract.SideEffect.NavigateToRefundScreen -> navigateToRefund()
                CancelRefundContract.SideEffect.NavigateToCancellationScreen -> navigateToCancellation()
                CancelRefundContract.SideEffect.NavigateToSubscriptionScreen -> navigateToPlans()
                CancelRefundContract.SideEffect.NavigateToCancelConfirmationScreen -> onContinueClick()
                // ShowSuccessDialog opens no dialog here; it calls navigateBack with true, while
                // the back arrow passes false, so the caller can tell the two exits apart.
                CancelRefundContract.SideEffect.ShowSuccessDialog -> navigateBack(true)
            }
        }
    }

    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = { headerText() },
                    navigationIcon = {
                        IconButton(
                            onClick = { navigateBack(false) }, // Navigate back on click
                            modifier = Modifier.padding(start = 8.dp)
                        ) {
                            backIcon()
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral600
                    ),
                )
                HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = Neutral100)
            }
        }
    ) {
        // padding(it) applies the Scaffold's inner padding so the content starts below the top bar
        // and divider.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Neutral50)
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val listSubscriptions = uiState.listSubscriptions
            // weight(1f) gives the list all the height the button does not use, which keeps the
            // button pinned at the bottom while the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(20.dp)
            ) {
                // Single item: privilege block followed by the subscription cards
                item {
                    // A pro plan always gets the pro title. Otherwise, with exactly one
                    // subscription, hasSS is checked before hasPS, so a single subscription with
                    // both flags set gets the SS title. Two or more subscriptions, or one with
                    // neither flag set, get the combined PS/SS title.
                    val title =
                        if (uiState.isProPlan) R.string.cancel_and_refund_keeps_pro_block_title
                        else {
                            when {
                                listSubscriptions.size == 1 && uiState.hasSS -> R.string.cancel_and_refund_keeps_ss_block_title
                                listSubscriptions.size == 1 && uiState.hasPS -> R.string.cancel_and_refund_keeps_ps_block_title
                                else -> R.string.cancel_and_refund_keeps_ps_ss_block_title
                            }
                        }
                    PrivilegeBlock(
                        title = stringResource(id = title),
                        hasSS = uiState.hasSS,
                        hasPS = uiState.hasPS
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    // The details label appears only when there is exactly one subscription on a
                    // pro plan. uppercase uses Locale.ROOT so the result does not depend on the
                    // device locale, for example Turkish dotted and dotless i.
                    if (listSubscriptions.size == 1 && uiState.isProPlan) {
                        Text(
                            text = stringResource(R.string.cancel_and_refund_details_label).uppercase(
                                Locale.ROOT
                            ),
                            color = Neutral600,
                            style = ButtonStyle
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    // Every card gets the same showStatus flag, taken from the screen-level
                    // isMarkedForCancellationPaddle rather than from each subscription.
                    listSubscriptions.forEach { subscription ->
                        UserSubscriptionCard(
                            item = subscription,
                            showStatus = uiState.isMarkedForCancellationPaddle
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // The button does not navigate itself. It only sends OnContinueCancellationClick
                // to onAction.
                TintedButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.cancel_and_refund_cta_continue,
                    onClick = { onAction(CancelRefundContract.UiAction.OnContinueCancellationClick) }
                )
            }
        }
    }

    // The dialog sits outside the Scaffold and is drawn over it whenever showRedeemDialog is true.
    // Each callback clears the flag first, so the dialog closes whichever way the user leaves it.
    RefundPermissionDialog(
        isShowDialog = showRedeemDialog.value,
        isLoading = uiState.isLoading,
        retainPlanPrice = uiState.retainPlanPrice,
        onDismiss = { showRedeemDialog.value = false },
        onContinueRefund = {
            showRedeemDialog.value = false
            onAction(CancelRefundContract.UiAction.OnCancelSubscriptionClick)
        },
        onCancelClick = {
            showRedeemDialog.value = false
            ActivateRetainClickAction(showRedeemDialog, onCancelClick, onAction)()
        }
    )

}
