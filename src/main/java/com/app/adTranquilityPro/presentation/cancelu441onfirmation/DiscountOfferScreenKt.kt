/*
 * Shows a discount offer during subscription cancellation: a scrolling list with a header,
 * privileges and a pricing card, and accept and cancel-anyway buttons pinned over the bottom of
 * that list. DiscountOfferScreen draws the frame and the buttons, then hands its LazyListScope to
 * addDiscountOfferItems, which fills the list. Choices leave only through onAction, onBackClick
 * and onCancelAnywayClick. The screen reads uiState only for isLoading and deepLinkType.
 * deepLinkType decides both whether the cancel-anyway button appears and which price strings the
 * list quotes.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.ButtonPrimary
import com.app.adTranquilityPro.presentation.components.ButtonTertiary
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.PrimaryContainer
import com.app.adTranquilityPro.presentation.ui.SecondaryContainer
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own and redraws from whatever uiState the caller passes. Because
 * onBackClick and onCancelAnywayClick default to no-ops, a caller that omits onBackClick gets a
 * close icon whose click has no effect.
 */
@Composable
fun DiscountOfferScreen(
    uiState: CancelConfirmationContract.UiState,
    uiEffect: Flow<CancelConfirmationContract.SideEffect>,
    onAction: (CancelConfirmationContract.UiAction) -> Unit,
    onBackClick: () -> Unit = {},
    onCancelAnywayClick: () -> Unit = {},
) {
    // The system back gesture sends OnCloseDiscountOfferScreen instead of calling onBackClick, so back
    // and the close icon can lead to different results.
    BackHandler { onAction(CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen) }
    // The list and the button column share this Box, and the column is declared second, so it
    // draws over the list. The insets are applied before background, so Neutral50 fills only the
    // area inside the status and navigation bar padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(color = Neutral50, shape = RectangleShape)
    ) {
        // The 146.dp bottom padding lets the last item scroll up clear of the overlaid buttons. It
        // must stay at least as tall as the button column, including the optional tertiary button
        // and its spacer. Otherwise the final rule text stays hidden beneath the buttons.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 146.dp)
        ) {
            // Passes the list's own scope so a plain, non-composable helper can register the
            // items; the items appear in the order the helper adds them.
            addDiscountOfferItems(
                uiState = uiState,
                onBackClick = onBackClick,
                lazyColumn = this
            )
        }
        // The column has no background, so list content between and around the buttons shows
        // through.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Each invocation of the click sends AcceptDiscountOffer; nothing in this screen
            // checks isLoading before sending it.
            ButtonPrimary(
                modifier = Modifier.fillMaxWidth(),
                textRes = R.string.discount_offer_cta_accept,
                isLoading = uiState.isLoading,
                onClick = {
                    onAction(CancelConfirmationContract.UiAction.AcceptDiscountOffer)
                }
            )
            // Any deepLinkType other than NO_DEEP_LINK, for example UPGRADE, leaves only the
            // accept button. The user then leaves through the close icon or system back.
            if (uiState.deepLinkType == DeepLinkType.NO_DEEP_LINK) {
                // The spacer sits inside the condition, so no stray 8.dp gap remains when the
                // tertiary button is hidden.
                Spacer(Modifier.height(8.dp))
                // onCancelAnywayClick runs before the close action is sent, so the caller's
                // callback always sees the click first.
                ButtonTertiary(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.discount_offer_cta_cancel_anyway,
                    onClick = {
                        onCancelAnywayClick()
                        onAction(CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen)
                    }
                )
            }
        }
    }
}

/**
 * Runs outside composition and only registers item lambdas. Those lambdas compose later, when the
 * list lays them out, and they capture the resource IDs chosen at the top. The function adds three
 * items: the header, the privilege list, and the pricing card with its rule text.
 */
fun addDiscountOfferItems(
    uiState: CancelConfirmationContract.UiState,
    onBackClick: () -> Unit,
    lazyColumn: LazyListScope
) {
    // Resource IDs are chosen here, not resolved strings; each ID is turned into text by
    // stringResource inside the item that shows it.
    var priceWithDiscount = R.string.discount_offer_limited_offer_block_price_with_discount
    var priceWithoutDiscount = R.string.discount_offer_limited_offer_block_price_without_discount
    var discountPercentText = R.string.discount_offer_title_percent
    // Upgrade deep links show the upgrade pricing texts
    if (uiState.deepLinkType == DeepLinkType.UPGRADE) {
        // Only UPGRADE swaps the IDs, and every other deepLinkType, NO_DEEP_LINK included, keeps
        // the standard set. All three are swapped together so the title, the card and the rule
        // paragraph quote the same offer.
        priceWithDiscount =
            R.string.discount_offer_limited_offer_block_price_with_discount_upgrade
        priceWithoutDiscount =
            R.string.discount_offer_limited_offer_block_price_without_discount_upgrade
        discountPercentText = R.string.discount_offer_title_percent_upgrade
    }
    lazyColumn.item {
        // The close bar and the title column overlap inside this Box. The column starts 24.dp
        // down, and the 56.dp logo spans 24–80.dp, which crosses the lower part of the 64.dp close
        // bar.
        Box(modifier = Modifier) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .height(64.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The close icon calls onBackClick directly, whereas system back sends an action,
                // so the two can lead to different results.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_logo_subscription),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp)
                )
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The percent text is resolved first and passed as the title's format
                    // argument, so the title resource needs exactly one placeholder for it.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            id = R.string.discount_offer_title,
                            stringResource(discountPercentText)
                        ),
                        color = Neutral800,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold,
                        fontFamily = InterFontFamily,
                        fontSize = 18.sp
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
    lazyColumn.item {
        PrivilegeList()
    }
    lazyColumn.item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The card border, the divider and the banner text all use SecondaryContainer, and the
            // banner background uses PrimaryContainer.
            OutlinedCard(
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(
                    1.dp,
                    SecondaryContainer
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start
                ) {
                    // textAlign is set both as a parameter and inside the style; the explicit
                    // parameter takes precedence, and both say Center here.
                    Text(
                        text = stringResource(id = R.string.discount_offer_limited_offer_block_title),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(PrimaryContainer, RectangleShape)
                            .padding(8.dp),
                        color = SecondaryContainer,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = 0.36.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.6.sp
                        )
                    )
                    Divider(
                        modifier = Modifier.height(1.dp),
                        color = SecondaryContainer
                    )
                    // Both price lines share this column's 12.dp inner padding, separated by an
                    // 8.dp spacer.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The chosen discounted-price string is inserted into the "now"
                            // template the same way the title receives its percent text.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(
                                    id = R.string.discount_offer_limited_offer_block_price_with_discount_now,
                                    stringResource(priceWithDiscount)
                                ),
                                color = Neutral800,
                                textAlign = TextAlign.Center,
                                style = AppTypography.labelLarge
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The line is built as regular label, a space, the undiscounted price
                            // in a Neutral700 Medium span, then the month suffix. No space is
                            // added before the suffix, so any separation must come from the suffix
                            // resource itself.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = buildAnnotatedString {
                                    append(
                                        stringResource(
                                            id = R.string.discount_offer_limited_offer_block_price_with_discount_regular
                                        )
                                    )
                                    append(" ")
                                    withStyle(
                                        style = SpanStyle(
                                            color = Neutral700,
                                            fontWeight = FontWeight.Medium
                                        )
                                    ) {
                                        append(
                                            stringResource(priceWithoutDiscount)
                                        )
                                    }
                                    append(
                                        stringResource(
                                            id = R.string.discount_offer_limited_offer_block_price_with_discount_month
                                        )
                                    )
                                },
                                textAlign = TextAlign.Center,
                                style = AppTypography.titleSmall
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // The paragraph is built as first part, a space, a Medium span of discounted price,
            // month suffix and a period, then a space and the second part. It reuses
            // priceWithDiscount, so after the upgrade swap it matches the card's "now" line.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.discount_offer_rule_first_block_first_part))
                    append(" ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                        append(stringResource(priceWithDiscount))
                        // The same month suffix as the card's regular-price line, appended with no
                        // space, so both lines depend on that resource's own spacing.
                        append(
                            stringResource(
                                id = R.string.discount_offer_limited_offer_block_price_with_discount_month
                            )
                        )
                        append(".")
                    }
                    append(" ")
                    append(stringResource(id = R.string.discount_offer_rule_first_block_second_part))
                },
                style = TextStyle(
                    color = Neutral600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = InterFontFamily,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Start,
                )
            )
        }
    }
}
