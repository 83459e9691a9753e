/*
 * Renders the cancel-confirmation step as a stateless Compose screen driven by a caller-supplied
 * UiState and a Flow of one-shot side effects. User taps become UiAction values passed to
 * onAction. The next step (a dialog, navigation, an error toast or finishing the activity) comes
 * back as a SideEffect and is routed to the matching callback. When the state shows no discount
 * offer and no deep link, the screen draws a top bar, a scrolling list of lost privileges and
 * protection stats, and a pinned continue button. Otherwise the whole content area is handed to
 * DiscountOfferScreen with the same state, effect flow and action sink.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.LosePrivilegeView
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.flow.Flow

/**
 * Every navigation and dialog callback is invoked only from the side-effect collector below,
 * except navigateBack, which is wired straight to the top bar's back button, and
 * navigateToCancellation, which is forwarded to DiscountOfferScreen.
 */
@Composable
fun CancelConfirmationScreen(
    uiState: CancelConfirmationContract.UiState,
    uiEffect: Flow<CancelConfirmationContract.SideEffect>,
    onAction: (CancelConfirmationContract.UiAction) -> Unit,
    navigateBack: () -> Unit,
    navigateToCancellation: () -> Unit,
    navigateToNext: (ActiveSubscriptionsInfo?, Boolean?) -> Unit,
    showSuccessRetainedAutomaticallyDialog: () -> Unit,
    showSuccessRetainedEmailSentDialog: () -> Unit,
    showProblemProcessRetainingDialog: () -> Unit,
    showDisableInternetDialog: () -> Unit
) {
    val context = LocalContext.current
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the effect coroutine; the collector captures this already-resolved text for the error toast.
    val errorMessage = stringResource(R.string.error_something_went_wrong)
    // The safe cast yields null when the composition's context is not an Activity, and in that
    // case the FinishActivity effect does nothing.
    val activity = LocalContext.current as? Activity

    // Keyed on the flow instance, so recompositions that pass the same Flow keep the running
    // collector, and a new Flow instance restarts collection. The coroutine is cancelled when this
    // composable leaves the composition.
    LaunchedEffect(key1 = uiEffect) {
        // collect suspends for as long as the effect runs and handles effects one at a time, in
        // emission order.
        uiEffect.collect { sideEffect ->
            when (sideEffect) {
                CancelConfirmationContract.SideEffect.ShowSuccessRetainedAutomaticallyDialog -> {
                    showSuccessRetainedAutomaticallyDialog()
                }

                CancelConfirmationContract.SideEffect.ShowSuccessRetainedEmailSentDialog -> {
                    showSuccessRetainedEmailSentDialog()
                }

                CancelConfirmationContract.SideEffect.ShowProblemProcessRetainingDialog -> {
                    showProblemProcessRetainingDialog()
                }

                is CancelConfirmationContract.SideEffect.NavigateToNext -> {
                    // Both values are forwarded exactly as the effect carries them, including
                    // nulls; the callback decides what a missing subscription info or purchase
                    // flag means.
                    navigateToNext(sideEffect.info, sideEffect.isNewBuy)
                }

                CancelConfirmationContract.SideEffect.ShowSubscriptionError -> {
                    // Shows the same generic error text for every subscription error, because the
                    // effect carries no details.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }

                CancelConfirmationContract.SideEffect.DisabledInternetDialog -> {
                    showDisableInternetDialog()
                }

                CancelConfirmationContract.SideEffect.FinishActivity -> {
                    // Uses a safe call, so nothing happens when the context was not an Activity.
                    activity?.finish()
                }


            }
        }
    }


    // The top bar and the content check the same condition. When a discount offer or a deep link
    // is active, the top bar composes nothing and DiscountOfferScreen fills the content area on
    // its own.
    Scaffold(topBar = {
        if(!uiState.isOfferDiscount
            && uiState.deepLinkType == DeepLinkType.NO_DEEP_LINK) {
            Column {
                TopAppBar(

                    title = {
                        Header()
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { navigateBack() },
                            modifier = Modifier.padding(start = 8.dp)
                        ) {
                            BackIcon()
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        navigationIconContentColor = Neutral700,
                    ),

                    )
                // A hairline under the app bar separates it from the Neutral50 body below.
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        }
    }, content = { contentPadding ->
        if(!uiState.isOfferDiscount
            && uiState.deepLinkType == DeepLinkType.NO_DEEP_LINK) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Neutral50)
                    .padding(contentPadding)
            ) {
                // weight(1f) lets the list take all height left in the Column, so the button Box
                // after it stays pinned at the bottom instead of scrolling with the items.
                LazyColumn(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(20.dp)
                ) {
                    item {
                        // Both subscription flags are passed through so the view can list which
                        // protections the user would lose.
                        LosePrivilegeView(uiState.hasSS, uiState.hasPS)
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                    item {
                        // uppercase() follows the device's default locale, so the rendered title
                        // can differ per language.
                        Text(
                            text = stringResource(id = R.string.cancel_confirmation_protection_stats_block_title)
                                .uppercase(), color = Neutral600, style = AppTypography.labelLarge
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The card's container and content colours are transparent, so only the
                        // Neutral200 border and the inner Box's background are visible.
                        OutlinedCard(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors()
                                .copy(containerColor = Color.Transparent, contentColor = Color.Transparent),
                            border = BorderStroke(1.dp, Neutral200)
                        ) {
                            // The padding comes before background in the modifier chain, so the
                            // Neutral50 fill is drawn only inside the padded area and not under
                            // the 20/24 dp margin.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 20.dp, vertical = 24.dp)
                                    .background(Neutral50)
                            ) {
                                Column {

                                    val notificationBlocked = uiState.blockedNotificationsCount
                                    val hasSS = uiState.hasSS
                                    val hasPS = uiState.hasPS

                                    // The blocked-count and spam-free-time rows appear only when
                                    // hasSS is true and the count is at least one. For example,
                                    // hasSS true with a count of 0 hides both rows entirely.
                                    // blockedTime is shown as given, with no check for blankness.
                                    if (notificationBlocked >= 1 && hasSS) {
                                        Row {
                                            Text(
                                                text = stringResource(R.string.cancel_confirmation_protection_stats_block_blocked_count),
                                                modifier = Modifier.weight(1f),
                                                color = Neutral700,
                                                style = AppTypography.labelLarge
                                            )
                                            Text(
                                                text = notificationBlocked.toString(),
                                                color = Neutral700,
                                                style = AppTypography.bodyMedium
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(16.dp))
                                        Divider(
                                            modifier = Modifier.height(1.dp), color = Neutral200
                                        )
                                        Spacer(modifier = Modifier.height(16.dp))
                                        Row {
                                            Text(
                                                text = stringResource(R.string.cancel_confirmation_protection_stats_block_spam_free_time),
                                                modifier = Modifier.weight(1f),
                                                color = Neutral700,
                                                style = AppTypography.labelLarge
                                            )
                                            Text(
                                                text = uiState.blockedTime, color = Neutral700, style = AppTypography.bodyMedium
                                            )
                                        }
                                    }

                                    // isNotBlank treats an empty or whitespace-only time string as
                                    // "no connection time", which hides the VPN row.
                                    val isConnection = uiState.vpnConnectionTime.isNotBlank()

                                    // The separator appears only when both groups render, so a
                                    // single group never gets a stray divider. For example, hasSS
                                    // with 3 blocked plus hasPS with a non-blank time of "2h"
                                    // gives the SS rows, a divider and the VPN row. Dropping hasSS
                                    // leaves only the VPN row. If neither group qualifies, the
                                    // bordered card still shows, but empty.
                                    if (isConnection && hasPS && notificationBlocked >= 1 && hasSS) {
                                        Spacer(modifier = Modifier.height(16.dp))
                                        Divider(
                                            modifier = Modifier.height(1.dp), color = Neutral200
                                        )
                                        Spacer(modifier = Modifier.height(16.dp))
                                    }

                                    // The VPN row depends only on hasPS and a non-blank connection
                                    // time, independent of the SS group above.
                                    if (isConnection && hasPS) {
                                        Row {
                                            Text(
                                                text = stringResource(R.string.cancel_confirmation_protection_stats_safe_connection),
                                                modifier = Modifier.weight(1f),
                                                color = Neutral700,
                                                style = AppTypography.labelLarge
                                            )
                                            Text(
                                                text = uiState.vpnConnectionTime,
                                                color = Neutral700,
                                                style = AppTypography.bodyMedium
                                            )
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // Placed outside the LazyColumn, so the continue button stays visible however long
                // the stats list grows.
                Box(modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)) {
                    // Sends OnContinueClick. Any resulting dialog or navigation comes back only
                    // through the side effects collected above.
                    TintedButton(
                        textRes = R.string.cancel_confirmation_cta_continue,
                        modifier = Modifier.Companion.fillMaxWidth(),
                        onClick = {
                            onAction(CancelConfirmationContract.UiAction.OnContinueClick)
                        }
                    )
                }
            }
        } else {
            // The close callback sends OnCloseDiscountOfferScreen. Cancellation navigation is passed
            // through unchanged.
            DiscountOfferScreen(
                uiState,
                uiEffect,
                onAction,
                { onAction(CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen) },
                navigateToCancellation
            )
        }

    })
}
