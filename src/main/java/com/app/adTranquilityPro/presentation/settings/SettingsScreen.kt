/*
 * Renders the account settings screen from a SettingsContract.UiState and turns one-shot side
 * effects into calls on the caller's lambdas or into an external Play Store intent. Data flows one
 * way: uiState drives what is drawn, and user taps go back out as UiAction values through
 * uiAction. Effects from uiEffect are collected for as long as the screen stays composed, so
 * navigation and dialogs stay with the caller. A loading overlay covers the whole screen while a
 * subscription update is in progress, and a hidden tap counter on the version label fires
 * onVersionClick.
 */
package com.app.adTranquilityPro.presentation.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.ColoredTextButton
import com.app.adTranquilityPro.presentation.components.OutlineButton
import com.app.adTranquilityPro.presentation.ui.ErrorRed
import com.app.adTranquilityPro.presentation.ui.LatoTypography
import com.app.adTranquilityPro.presentation.ui.ShadowColor
import com.app.adTranquilityPro.presentation.ui.TextSecondary
import kotlinx.coroutines.flow.Flow

/**
 * Only navigateToConfirmAccountDeletion has no default; every other callback does nothing unless
 * the caller supplies it, so an effect whose callback was left at its default is consumed
 * silently.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier,
    uiState: SettingsContract.UiState,
    uiEffect: Flow<SettingsContract.SideEffect>,
    uiAction: (SettingsContract.UiAction) -> Unit,
    onNavigateSpamShield: () -> Unit = {},
    onNavigatePrivacyShield: () -> Unit = {},
    onNavigateSubscriptionPlans: () -> Unit = {},
    navigateToConfirmAccountDeletion: () -> Unit,
    onSubscriptionClick: () -> Unit = {},
    onVersionClick: () -> Unit = {},
    onShowNoConnectionDialog: () -> Unit = {},
    onShowStripeSubscription: () -> Unit = {},
    onShowDeleteAccountDialog: () -> Unit = {},
    onShowStripeConfirmationDialog: () -> Unit = {}
) {
    // Read here during composition because the LaunchedEffect coroutine below is not a composable
    // scope and cannot read LocalContext itself.
    val context = LocalContext.current

    // Keyed on the flow instance, so collection restarts only when a different flow is passed in,
    // and it is cancelled when the screen leaves composition.
    LaunchedEffect(uiEffect) {
        // collect suspends and handles effects one at a time, so each callback runs to completion
        // before the next effect is taken.
        uiEffect.collect { effect ->
            when (effect) {
                SettingsContract.SideEffect.NavigateToSubscriptionPlans -> onNavigateSubscriptionPlans()
                SettingsContract.SideEffect.NavigateToSpamShield -> onNavigateSpamShield()
                SettingsContract.SideEffect.NavigateToPrivacyShield -> onNavigatePrivacyShield()
                // Handled inline rather than through a callback: the screen opens the Play Store
                // payment-methods page itself with an ACTION_VIEW intent.
                SettingsContract.SideEffect.NavigateToPaymentMethod -> {
                    try {
                        val playStoreIntentUri =
                            Uri.parse("https://play.google.com/store/account/paymentmethods")
                        // NO_HISTORY keeps the opened activity off the back stack once the user
                        // leaves it, while NEW_DOCUMENT together with MULTIPLE_TASK opens it as
                        // its own task in recents.
                        val purchaseHistoryIntent =
                            Intent(Intent.ACTION_VIEW, playStoreIntentUri).addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            )
                        context.startActivity(purchaseHistoryIntent)
                    } catch (e: ActivityNotFoundException) {
                        // When no installed app can handle the URI, the stack trace is printed and
                        // nothing is shown to the user; any other exception type is not caught
                        // here.
                        e.printStackTrace()
                    }
                }

                SettingsContract.SideEffect.ShowStripeSubscription -> onShowStripeSubscription()
                SettingsContract.SideEffect.ShowNoConnectionDialog -> onShowNoConnectionDialog()
                SettingsContract.SideEffect.NavigateToConfirmAccountDeletion -> navigateToConfirmAccountDeletion()
                // This effect makes a round trip: the caller's dialog callback runs first, then
                // OnDeleteAccountClicked is sent back through uiAction.
                SettingsContract.SideEffect.ShowDeleteAccountDialog -> {
                    onShowDeleteAccountDialog()
                    uiAction(SettingsContract.UiAction.OnDeleteAccountClicked)
                }

                // Unlike the plain delete dialog above, this branch sends no action back; it only
                // calls the caller's callback.
                SettingsContract.SideEffect.ShowStripeConfirmationDeleteAccountDialog -> {
                    onShowStripeConfirmationDialog()
                }
            }
        }
    }

    // The Scaffold's inner padding is ignored, which works only because this Scaffold sets no top
    // bar, bottom bar or other slots that would need insetting.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
    ) { _ ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            contentPadding = PaddingValues(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Account details block: a caption, then a card with the email, the current
            // subscriptions and a details button.
            item {
                Text(
                    text = stringResource(R.string.settings_block_account_details).uppercase(),
                    color = colorResource(R.color.neutral_400),
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(8.dp))
                OutlinedCard(
                    modifier = Modifier,
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, colorResource(R.color.neutral_50))
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.settings_customer_email),
                            color = colorResource(R.color.neutral_400),
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = uiState.email,
                            color = colorResource(R.color.bright_gray),
                            fontSize = 16.sp
                        )
                        Spacer(Modifier.height(8.dp))
                        // The spacers around this divider add to its own vertical padding: 8dp
                        // spacer plus 8dp padding gives 16dp above the line, and the same 16dp
                        // below it.
                        Divider(
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = colorResource(R.color.neutral_50)
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.settings_current_subscription),
                            color = colorResource(R.color.neutral_400),
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.height(8.dp))
                        Column(modifier = Modifier) {
                            // Draws one entry per subscription in list order, each made of a
                            // title, a status badge, a description and a trailing 8dp gap. An
                            // empty list draws nothing between the caption and the next divider.
                            for (subscription in uiState.subscriptions) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = stringResource(subscription.titleRes),
                                        color = colorResource(R.color.neutral_600),
                                        fontSize = 16.sp
                                    )
                                    Box(modifier = Modifier) {
                                        // The modifier order matters: clip comes before background
                                        // so the badge fill gets the 4dp rounded corners, and
                                        // padding comes after background so the 8dp inset stays
                                        // inside the coloured area.
                                        Text(
                                            text = stringResource(subscription.statusRes),
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(colorResource(R.color.success_100))
                                                .padding(horizontal = 8.dp),
                                            color = colorResource(R.color.success_900),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                    }
                                }
                                Spacer(Modifier.height(2.dp))
                                Text(
                                    text = subscription.description,
                                    color = colorResource(R.color.neutral_400),
                                    fontSize = 14.sp
                                )
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                        Divider(
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = colorResource(R.color.neutral_50)
                        )
                        Spacer(Modifier.height(8.dp))
                        // The tap runs the caller's onSubscriptionClick first and then sends
                        // OnSubscriptionDetailsClicked, so both the caller and the state holder
                        // are told.
                        OutlineButton(
                            modifier = Modifier.fillMaxWidth(),
                            textRes = R.string.settings_cta_subscription_details,
                            cornerRadius = 16.dp,
                            height = 40.dp,
                            onClick = {
                                onSubscriptionClick()
                                uiAction(SettingsContract.UiAction.OnSubscriptionDetailsClicked)
                            }
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }

            item {
                Text(
                    text = stringResource(R.string.settings_block_subscription_management).uppercase(),
                    color = colorResource(R.color.neutral_500),
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(8.dp))
                // The payment card is drawn only while isPaymentMethodAvailable is true. Tapping
                // it sends OnAddPaymentMethodClicked and opens nothing directly.
                if (uiState.isPaymentMethodAvailable) {
                    // shadow with clip = true comes before clickable, so the press ripple is
                    // clipped to the same 12dp rounded shape as the card.
                    OutlinedCard(
                        modifier = Modifier.shadow(
                            elevation = 4.dp,
                            shape = RoundedCornerShape(12.dp),
                            clip = true,
                            ambientColor = ShadowColor.copy(alpha = 0.2f),
                            spotColor = ShadowColor.copy(alpha = 0.2f)
                        ).clickable { uiAction(SettingsContract.UiAction.OnAddPaymentMethodClicked) },
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, colorResource(R.color.neutral_50))
                    ) {
                        Text(
                            text = stringResource(R.string.txt_add_payment_method),
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                    // This spacer sits inside the condition, so when the payment card is hidden no
                    // empty gap is left above the manage card.
                    Spacer(Modifier.height(8.dp))
                }
                // Shown when either subscription flag is set. The card reads as manage
                // subscription, but the action it sends is OnCancelSubscriptionClicked.
                if (uiState.hasPlaySubscription || uiState.hasStripeSubscription) {
                    OutlinedCard(
                        modifier = Modifier.shadow(
                            elevation = 4.dp,
                            shape = RoundedCornerShape(12.dp),
                            clip = true,
                            ambientColor = ShadowColor.copy(alpha = 0.2f),
                            spotColor = ShadowColor.copy(alpha = 0.2f)
                        ).clickable { uiAction(SettingsContract.UiAction.OnCancelSubscriptionClicked) },
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, colorResource(R.color.neutral_50))
                    ) {
                        Text(
                            text = stringResource(R.string.txt_manage_subscription),
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }

            item {
                // The button only sends OnDeleteAccountButtonClicked. Any dialog or navigation
                // that follows arrives later through uiEffect and is handled in the collector
                // above.
                ColoredTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.settings_cta_delete_account,
                    height = 44.dp,
                    textStyle = LatoTypography.bodyMedium,
                    textColor = ErrorRed,
                    onClick = { uiAction(SettingsContract.UiAction.OnDeleteAccountButtonClicked) }
                )
            }

            item {
                // Plain remember inside a lazy item, so the count is lost whenever this item
                // leaves composition, for example when it is scrolled off and disposed.
                val clickCount = remember { mutableIntStateOf(0) }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The version string is passed as the format argument of the
                    // settings_app_version resource.
                    Text(
                        text = stringResource(R.string.settings_app_version, "2.0.4"),
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Fires on every fifth tap, at counts 5, 10, 15 and so on. The counter
                            // is never reset, so three taps followed later by two more also
                            // trigger it.
                            clickCount.intValue++
                            if (clickCount.intValue % 5 == 0) onVersionClick()
                        },
                        color = TextSecondary,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Thin,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Placed after the LazyColumn in the same Scaffold content, so it is drawn over the list
        // and its full-size box covers all of it.
        if (uiState.isUpdateSubscriptionLoading) {
            // Scrim that swallows touches while the progress indicator is shown
            Box(
                modifier = Modifier.fillMaxSize().clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}.background(Color.Black.copy(alpha = 0.2f))
            ) {
                // No progress value is passed, so the indicator is indeterminate and spins until
                // isUpdateSubscriptionLoading turns false and the overlay leaves composition.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}
