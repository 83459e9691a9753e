/*
 * Draws the last-chance discount offer: a scrolling header, title and benefit list above a fixed
 * bottom bar. The bottom bar holds the offer text, a get-discount button, a not-interested button
 * and a footer. User input becomes UiAction values passed to onAction, and the view model answers
 * through the uiEffect flow. A LaunchedEffect collects that flow and turns each effect into
 * navigation, a toast, a dialog, finishing the activity or a notification. Loading flags in
 * uiState drive both buttons, and the close icon, the not-interested button and system back all
 * send the same close action.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.notifications.NotificationBuilder
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.DisabledInternetDialog
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.FinishActivity
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.NavigateToHome
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.NavigateToNext
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.NavigateToSignIn
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.ShowCancellationNotification
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract.SideEffect.ShowSubscriptionError
import com.app.adTranquilityPro.presentation.ui.AccentColor
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.FooterBackgroundColor
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.SubtitleTextStyle
import com.app.adTranquilityPro.presentation.ui.TitleColor
import com.app.adTranquilityPro.presentation.ui.TitleTextStyle
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle
import kotlinx.coroutines.flow.Flow


/**
 * This screen keeps no state of its own and reads only uiState, so every decision lies with
 * whatever handles onAction and emits uiEffect.
 */
@Composable
fun LastChanceOfferScreen(
    uiState: LastChanceOfferContract.UiState,
    uiEffect: Flow<LastChanceOfferContract.SideEffect>,
    onAction: (LastChanceOfferContract.UiAction) -> Unit,
    navigateToSignIn: () -> Unit,
    navigateToHome: () -> Unit,
    navigateToNext: (ActiveSubscriptionsInfo, Boolean?) -> Unit,
    showDisableInternetDialog: () -> Unit,
) {
    val context = LocalContext.current
    // Resolved here, during composition, because stringResource is composable and cannot be called
    // inside the collecting coroutine below.
    val errorMessage = stringResource(R.string.error_something_went_wrong)
    // This is null when the context is not an Activity, and then the FinishActivity effect does
    // nothing.
    val activity = context as? Activity

    // System back does not simply pop the screen; it sends the same close action as the close icon
    // and the not-interested button, so one handler decides where to go.
    BackHandler {
        onAction(LastChanceOfferContract.UiAction.OnCloseDiscountOfferClick)
    }

    // Keyed on the flow instance, so collection starts when the screen enters composition and
    // restarts only if a different flow is passed; it stops when the screen leaves composition.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                is NavigateToNext -> navigateToNext(effect.info, effect.isNewBuy)
                NavigateToSignIn -> navigateToSignIn()
                NavigateToHome -> navigateToHome()
                ShowSubscriptionError -> Toast.makeText(
                    context,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
                DisabledInternetDialog -> showDisableInternetDialog()
                FinishActivity -> activity?.finish()
                ShowCancellationNotification -> {
                    // Reads the title and body from resources when the effect arrives and passes
                    // the file's fixed notification id.
                    NotificationBuilder.showNotification(
                        title = context.getString(R.string.cancellation_notification_no_active_title),
                        body = context.getString(R.string.cancellation_notification_no_active_message),
                        pendingIntent = NotificationBuilder.createPendingIntent(),
                        id = CANCELLATION_NOTIFICATION_ID,
                    )
                }
            }
        }
    }

    // These hold resource ids, not text. They are resolved with stringResource where used, so the
    // description and its styled part read the same price strings.
    val priceWithDiscount = R.string.discount_offer_limited_offer_block_price_with_discount
    val priceWithoutDiscount = R.string.discount_offer_limited_offer_block_price_without_discount
    val discountPercentValue = R.string.discount_offer_title_percent

    // The buttons sit in bottomBar, so they stay fixed while the content list scrolls above them.
    Scaffold(
        bottomBar = {
            Column(Modifier.fillMaxWidth()) {
                Column(
                    Modifier
                        .background(Color.Transparent, RectangleShape)
                        .padding(horizontal = 20.dp),
                ) {
                    // The description embeds the discounted and full prices.
                    // annotatedTextWithSingleStyle receives the accent color, bold weight, and the
                    // discounted price followed by " per month".
                    Text(
                        text = stringResource(
                            R.string.last_chance_offer_description,
                            stringResource(priceWithDiscount),
                            stringResource(priceWithoutDiscount),
                        ).annotatedTextWithSingleStyle(
                            AccentColor,
                            FontWeight.Bold,
                            stringResource(priceWithDiscount) + " per month",
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.bodyLarge,
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Shows loading while uiState.isLoading is true; a tap sends
                    // OnGetDiscountOfferClick.
                    TintedButton(
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = uiState.isLoading,
                        textRes = R.string.last_chance_offer_get_discount_button,
                        onClick = { onAction(LastChanceOfferContract.UiAction.OnGetDiscountOfferClick) },
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // Arguments are positional, so their meaning follows SelectableButton's
                    // parameter order. This button has its own isNotInterestingButtonLoading flag,
                    // separate from the main button's, and a tap sends the close action.
                    SelectableButton(
                        Modifier.fillMaxWidth(),
                        R.string.last_chance_offer_not_interested_button,
                        uiState.isNotInterestingButtonLoading,
                        true,
                        Color.White,
                        onClick = { onAction(LastChanceOfferContract.UiAction.OnCloseDiscountOfferClick) },
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                }

                // The footer has navigation bar padding, so its text clears the system navigation
                // bar at the bottom of the screen.
                Column(
                    Modifier
                        .background(FooterBackgroundColor, RectangleShape)
                        .padding(
                            horizontal = 36.dp,
                            vertical = 12.dp,
                        )
                        .navigationBarsPadding(),
                ) {
                    Text(
                        stringResource(
                            R.string.last_chance_offer_footer,
                        ),
                        modifier = Modifier
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.bodySmall,
                    )
                }
            }
        },
        content = { contentPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent, RectangleShape)
                    .padding(bottom = contentPadding.calculateBottomPadding())
                    .statusBarsPadding(),
                contentPadding = PaddingValues(vertical = 16.dp),
            ) {
                // The list pads its bottom by the Scaffold's bottom inset, so the last item can
                // scroll above the bottom bar instead of under it. It also adds status bar padding
                // at the top.
                item {
                    // The outer Box stacks its children, so the 64dp close-button row and the
                    // image column overlap; the image is pushed down 24dp to start under that row.
                    Box {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp)
                                .height(64.dp),
                            contentAlignment = Alignment.CenterEnd,
                        ) {
                            // Sends the same close action as system back; the icon comes from
                            // closeIconLambda.
                            IconButton(onClick = { onAction(LastChanceOfferContract.UiAction.OnCloseDiscountOfferClick) }) {
                                closeIconLambda()
                            }
                        }

                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The image is decorative, so it has no content description; Fit keeps
                            // its aspect ratio inside the 150dp square.
                            Image(
                                painter = painterResource(R.drawable.ic_sale),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(150.dp),
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }

                    // This 40dp gap sits inside the same lazy item as the header, so it scrolls
                    // with it.
                    Spacer(modifier = Modifier.height(40.dp))
                }

                item {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                    ) {
                        // The title and subtitle use the same 32dp horizontal padding as the
                        // benefit list, which keeps the text columns aligned.
                        Text(
                            stringResource(R.string.last_chance_offer_title),
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = TitleColor,
                            textAlign = TextAlign.Center,
                            style = TitleTextStyle
                        )
                        Spacer(modifier = Modifier.height(4.dp))

                        // The subtitle takes its discount percent from a separate string resource,
                        // not from uiState.
                        Text(
                            text = stringResource(
                                R.string.last_chance_offer_sub_title,
                                stringResource(discountPercentValue),
                            ),
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = AccentColor,
                            textAlign = TextAlign.Center,
                            style = SubtitleTextStyle,
                        )
                    }

                    Spacer(modifier = Modifier.height(24.dp))
                }

                // The whole benefit list is a single lazy item rather than one item per benefit.
                item(content = benefitsListLambda)
            }
        },
    )
}


/**
 * Close icon with no content description; the IconButton around it handles the click.
 */
internal val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = Neutral700,
    )
}

/**
 * A heading and three rows, each with a 20dp check icon, a 4dp gap and one string resource,
 * followed by 32dp of space. It is declared as a LazyItemScope extension, so it can only run as
 * lazy list item content.
 */
internal val benefitsListLambda: (@Composable LazyItemScope.() -> Unit) = {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
    ) {
        Text(
            text = stringResource(R.string.last_chance_offer_most_matters),
            color = Neutral700,
            fontWeight = FontWeight.SemiBold,
            style = ButtonStyle,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 1
        Row {
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_first),
                style = AppTypography.bodyLarge,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 2
        Row {
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_second),
                style = AppTypography.bodyLarge,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 3
        Row {
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_third),
                style = AppTypography.bodyLarge,
            )
        }
    }
    Spacer(modifier = Modifier.height(32.dp))
}

// The id of the "no active plan" notification that this screen can post.
private const val CANCELLATION_NOTIFICATION_ID = 14
