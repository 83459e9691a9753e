/*
 * Renders the subscription-update screen as one scrolling list and routes user input and one-off
 * events between the UI and its caller. The caller passes in a state snapshot, an action callback
 * and a flow of side effects. Side effects are collected here and turned into navigation, dialogs
 * or a toast. The list content is built by a LazyListScope extension that picks one of two
 * layouts. A non-blank deepLinkEmail gives a short offer layout, and anything else gives a
 * carousel with selectable plans. Every tap on a plan, a buy button or a legal link ends as an
 * onAction call or a URI opened through the platform UriHandler.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.subscription.components.AutoSwipeablePager
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItem
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemActive
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemPopular
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemRetain
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract.SideEffect
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract.UiAction
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract.UiAction.OnOpenScreen
import com.app.adTranquilityPro.presentation.subscription.update.OnPlanChoose
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.PrimaryDark
import com.app.adTranquilityPro.presentation.ui.SecondaryContainer
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * Stateless apart from remembered UI state: all data comes from state and hasActivePlan, and all
 * user intent leaves through onAction or the navigation and dialog callbacks, so the caller owns
 * both the state and the reaction to each action.
 */
@Suppress("detekt.LongMethod")
@Composable
fun UpdateSubscriptionScreen(
    state: UpdateSubscriptionContract.UiState,
    hasActivePlan: Boolean,
    onAction: (UpdateSubscriptionContract.UiAction) -> Unit,
    sideEffect: Flow<UpdateSubscriptionContract.SideEffect>,
    navigateNext: (ActiveSubscriptionsInfo, Boolean) -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit,
    showCancelSubscriptionPopup: () -> Unit
) {
    // Captured once per composition and passed down, because the list builder is not composable
    // and cannot read CompositionLocals itself.
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Null when the context is not an Activity, for example a wrapped context; the deep-link back
    // button then does nothing, since it uses a safe call.
    val activity = context as? Activity
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the collect lambda below, where the text is needed for the toast.
    val subscriptionErrorText = stringResource(R.string.error_something_went_wrong)
    // Remembered so the flag survives recomposition; the plan list sets it to true while rendering
    // an ACTIVE item, and nothing shown here sets it back to false.
    val isActiveSubscription = remember { mutableStateOf(false) }

    // Runs once per entry into composition because the key never changes. The state read after the
    // delay is the latest one passed to this screen.
    val currentState = rememberUpdatedState(state)
    // The 500 ms delay lets a state update that arrives just after entry (such as active plans
    // being loaded) be seen before deciding. If that state reports active plans, OnOpenScreen is
    // never sent.
    LaunchedEffect(key1 = Unit) {
        delay(500)
        if (!currentState.value.hasActivePlans) onAction(OnOpenScreen)
    }

    // Keyed on the flow instance, so collection restarts only if the caller passes a different
    // Flow. It is cancelled when the screen leaves composition, and effects emitted while nothing
    // is collecting are not handled here.
    LaunchedEffect(sideEffect) {
        // The when covers each SideEffect case handled by this screen; each branch only forwards
        // to a caller callback or shows a toast, so navigation and dialogs stay outside this
        // composable.
        sideEffect.collect() { effect ->
            when (effect) {
                is SideEffect.NavigateToNext -> {
                    // isNewBuy is passed through unchanged, so the caller decides how a fresh
                    // purchase and an update of an existing plan differ in navigation.
                    navigateNext(effect.activeSubscriptionInfo, effect.isNewBuy)
                }

                SideEffect.DisabledInternetDialog -> showDisableInternetDialog()
                is SideEffect.ShowCancelSubscriptionPopup -> showCancelSubscriptionPopup()
                SideEffect.ShowSubscriptionError -> {
                    // Uses the context and text captured at composition time, and LENGTH_LONG
                    // keeps the message up for the longer system duration.
                    Toast.makeText(context, subscriptionErrorText, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // System bar paddings are applied after the background, so Neutral50 fills behind the status
    // and navigation bars while the content stays clear of them.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Neutral50, shape = RectangleShape)
            .navigationBarsPadding()
            .statusBarsPadding(),
    ) {
        // All rows come from this one extension call, so the choice between the deep-link layout
        // and the regular layout is made in one place from state.
        subscriptionItems(
            state = state,
            activity = activity,
            onAction = onAction,
            uriHandler = uriHandler,
            navigateBack = navigateBack,
            hasActivePlan = hasActivePlan,
            isActiveSubscription = isActiveSubscription
        )
    }
}

/**
 * Adds rows to the enclosing LazyColumn. A non-blank deepLinkEmail yields header, features and
 * offer rows, and anything else yields a carousel header and a plan-picker row. Row lambdas are
 * composable, so stringResource and remember work inside them even though this function is not
 * composable itself.
 */
private fun LazyListScope.subscriptionItems(
    state: UpdateSubscriptionContract.UiState,
    activity: Activity?,
    onAction: (UpdateSubscriptionContract.UiAction) -> Unit,
    uriHandler: UriHandler,
    navigateBack: () -> Unit,
    hasActivePlan: Boolean,
    isActiveSubscription: MutableState<Boolean>
) {
    // isNotBlank treats an empty or whitespace-only email as no deep link, so those values fall
    // through to the regular plan layout.
    if (state.deepLinkEmail.isNotBlank()) {
        item {
            Spacer(modifier = Modifier.height(16.dp))
            // Box stacks the back button over the centred logo column, so the button sits at the
            // top start without pushing the header down.
            Box {
                // In this branch back finishes the whole Activity instead of calling navigateBack,
                // so the user leaves the flow rather than returning to a previous screen.
                IconButton(
                    { activity?.finish() },
                    modifier = Modifier.then(Modifier.padding(start = 8.dp))
                ) { Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = null) }
                Column(
                    modifier = Modifier.fillMaxWidth(1f).padding(top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_logo_subscription),
                        contentDescription = null,
                        modifier = Modifier.size(56.dp)
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.update_subscription_update_header_for_deep_link),
                        fontSize = 18.sp,
                        color = Neutral800,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = InterFontFamily
                    )
                }
            }
        }
        // Features get their own lazy row between the header and the offer.
        item {
            subscriptionFeatures()
        }
        item {
            Column(
                modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 20.dp)
            ) {
                // The card border uses SecondaryContainer at 1 dp with 12 dp corners and frames
                // the offer content.
                Card(
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, color = SecondaryContainer),
                ) {
                    DiscountOfferCard()
                }
                Spacer(modifier = Modifier.height(36.dp))
                // There is no plan picker in this layout, so OnPlanBuyClick is sent with whatever
                // selectedPlanIndex the state already holds. The button shows its loading state
                // while isUpdateLoading is true.
                TintedButton(
                    modifier = Modifier.fillMaxWidth(1f),
                    textRes = R.string.update_subscription_cta_subscribe_for_deep_link,
                    isLoading = state.isUpdateLoading,
                    onClick = remember(onAction) { { onAction(UiAction.OnPlanBuyClick) } }
                )

                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.update_subscription_redeem_rule),
                    fontSize = 12.sp,
                    fontFamily = InterFontFamily,
                    lineHeight = 16.sp,
                    color = Neutral600
                )

                // The titles are looked up separately so they can be both substituted into the
                // combined sentence and searched for in it, giving the ranges that become links.
                val termTitle = stringResource(R.string.update_subscription_cta_terms_of_service)
                val privacyTitle = stringResource(R.string.update_subscription_cta_privacy_policy)
                val privacyLink = stringResource(R.string.privacy_policy_link)
                val termLink = stringResource(R.string.term_and_conditions_link)
                // buildAnnotatedString is inline, so the composable stringResource call inside the
                // builder still runs in this composable scope.
                val annotatedString = buildAnnotatedString {
                    val wholeText =
                        stringResource(
                            R.string.update_subscription_combined_terms_privacy,
                            termTitle,
                            privacyTitle
                        )
                    append(wholeText)
                    // indexOf returns the first match. For example, a title of length 5 found at
                    // index 12 gives a range from 12 to 17, end exclusive, and that range is both
                    // annotated with the link and underlined.
                    val termIndex = wholeText.indexOf(termTitle)
                    val privacyIndex = wholeText.indexOf(privacyTitle)
                    val termEndIndex = termIndex + termTitle.length
                    val privacyEndIndex = privacyIndex + privacyTitle.length
                    // The tag only labels the range. The click handler below ignores tags and
                    // opens whatever annotation covers the tapped offset.
                    addStringAnnotation(
                        tag = "term_of_service",
                        annotation = termLink,
                        start = termIndex,
                        end = termEndIndex
                    )
                    // Styling is a separate span over the same range, so the visible underline and
                    // the clickable area always match.
                    addStyle(
                        style = SpanStyle(
                            color = Neutral600,
                            textDecoration = TextDecoration.Underline,
                            fontSize = 12.sp
                        ),
                        start = termIndex,
                        end = termEndIndex
                    )
                    addStringAnnotation(
                        tag = "privacy_policy",
                        annotation = privacyLink,
                        start = privacyIndex,
                        end = privacyEndIndex
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Neutral600,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = privacyIndex,
                        end = privacyEndIndex
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))
                // The base TextStyle sets colour, centring and the Inter font for the whole
                // sentence, and the spans above only add underline and size on the link ranges.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier.fillMaxWidth(1f),
                    style = TextStyle(
                        color = Neutral600,
                        textAlign = TextAlign.Center,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = InterFontFamily,
                        lineHeight = 20.sp
                    )
                ) { offset ->
                    annotatedString.getStringAnnotations(start = offset, end = offset).firstOrNull()
                        ?.let { uriHandler.openUri(it.item) }
                }
                Spacer(Modifier.height(36.dp))
            }
        }
    } else {
        // Regular layout: a dark header with back button and carousel, then a row with the plan
        // list, conditions text, buy button and legal links.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(
                        color = PrimaryDark
                            , shape = RectangleShape,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The condition on the next line is read when the button is tapped, so the
                // callback follows the state current at the last recomposition.
                IconButton(
                    {
                        if (state.deepLinkEmail.isNotBlank()) activity?.finish()
                        else navigateBack()
                    },
                    modifier = Modifier.then(Modifier.padding(start = 8.dp, top = 8.dp))
                ) {
                    // Tinted white to stand out against the PrimaryDark header background.
                    Icon(
                        Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                // The three lists each hold five entries given in the same first-to-fifth order.
                // The 64 dp top padding keeps the pager below the back button stacked in the same
                // Box.
                AutoSwipeablePager(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(top = 64.dp, bottom = 16.dp),
                    listOfIcons = listOf(
                        R.drawable.ic_privacy,
                        R.drawable.ic_wifi,
                        R.drawable.ic_hide,
                        R.drawable.ic_ads,
                        R.drawable.ic_notification_pop_up
                    ),
                    listOfTitles = listOf(
                        R.string.update_subscription_carousel_title_first,
                        R.string.update_subscription_carousel_title_second,
                        R.string.update_subscription_carousel_title_third,
                        R.string.update_subscription_carousel_title_fourth,
                        R.string.update_subscription_carousel_title_fifth
                    ),
                    listOfStrings = listOf(
                        R.string.update_subscription_carousel_phrase_first,
                        R.string.update_subscription_carousel_phrase_second,
                        R.string.update_subscription_carousel_phrase_third,
                        R.string.update_subscription_carousel_phrase_fourth,
                        R.string.update_subscription_carousel_phrase_fifth
                    )
                )
            }
            // Placed in the same lazy row directly under the dark Box, so the wave scrolls
            // together with the header. ContentScale.Fit keeps its aspect ratio across the full
            // width.
            Image(
                painter = painterResource(R.drawable.image_inverted_wave),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(1f),
                contentScale = ContentScale.Fit
            )
        }
        item {
            Column(
                modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 24.dp)
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.update_subscription_choose_billing_frequency),
                    style = AppTypography.bodyMedium
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Each plan row is rendered in list order. A plan is selected when its index
                // equals selectedPlanIndex, so none is highlighted if no index matches.
                state.listPlanItems.forEach { item ->
                    val isSelected = item.index == state.selectedPlanIndex
                    val priceWithDiscount = item.priceWithDiscount
                    // The type only picks the visual composable. Every branch sends the same
                    // OnPlanChoose with index, price and discounted price, so selection logic
                    // lives with the action handler.
                    when (item.itemType) {
                        PlanItemStateType.REGULAR -> {
                            PlanListItem(
                                item,
                                isSelected,
                                onClick = remember(onAction, item, priceWithDiscount) {
                                    {
                                        onAction(
                                            OnPlanChoose(
                                                item.index,
                                                item.price,
                                                priceWithDiscount
                                            )
                                        )
                                    }
                                }
                            )
                        }

                        PlanItemStateType.ACTIVE -> {
                            // Written during composition each time an ACTIVE plan is drawn, and
                            // never cleared here.
                            isActiveSubscription.value = true
                            PlanListItemActive(
                                item,
                                isSelected,
                                onClick = remember(onAction, item, priceWithDiscount) {
                                    {
                                        onAction(
                                            OnPlanChoose(
                                                item.index,
                                                item.price,
                                                priceWithDiscount
                                            )
                                        )
                                    }
                                }
                            )
                        }

                        PlanItemStateType.RETAIN -> {
                            PlanListItemRetain(
                                item,
                                isSelected,
                                onClick = remember(onAction, item, priceWithDiscount) {
                                    {
                                        onAction(
                                            OnPlanChoose(
                                                item.index,
                                                item.price,
                                                priceWithDiscount
                                            )
                                        )
                                    }
                                }
                            )
                        }

                        PlanItemStateType.POPULAR -> {
                            // With an active plan the popular plan is drawn as a regular row, so
                            // it is only highlighted as popular for users without one.
                            if (hasActivePlan) {
                                PlanListItem(
                                    item,
                                    isSelected,
                                    onClick = remember(onAction, item, priceWithDiscount) {
                                        {
                                            onAction(
                                                OnPlanChoose(
                                                    item.index,
                                                    item.price,
                                                    priceWithDiscount
                                                )
                                            )
                                        }
                                    }
                                )
                            } else {
                                PlanListItemPopular(
                                    item,
                                    isSelected,
                                    onClick = remember(onAction, item, priceWithDiscount) {
                                        {
                                            onAction(
                                                OnPlanChoose(
                                                    item.index,
                                                    item.price,
                                                    priceWithDiscount
                                                )
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // Compares by equality with the last element, so spacers go only between rows.
                    // With an empty list no rows and no spacers are drawn, and an item equal to
                    // the last one also gets no spacer.
                    if (item != state.listPlanItems.last()) {
                        Spacer(Modifier.height(8.dp))
                    }
                }

                Spacer(Modifier.height(16.dp))

                // The fixed 80 dp height with centred arrangement keeps the buy button in place
                // whether the conditions text wraps to one line or several.
                Column(
                    modifier = Modifier.height(80.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    val conditionTitle =
                        stringResource(R.string.update_subscription_conditions_apply)
                    // The linked title is substituted into the sentence, then searched for again
                    // to find the range to annotate, the same approach as the terms text above.
                    val conditionsText = stringResource(
                        R.string.update_subscription_auto_renews,
                        conditionTitle
                    )
                    val conditionLink = stringResource(R.string.conditions_apply_link)
                    val annotatedString = buildAnnotatedString {
                        append(conditionsText)
                        val startIndex = conditionsText.indexOf(conditionTitle)
                        val endIndex = startIndex + conditionTitle.length
                        addStringAnnotation(
                            tag = "conditions_apply",
                            annotation = conditionLink,
                            start = startIndex,
                            end = endIndex
                        )
                        // The span copies bodySmall colour and size, so the link differs from the
                        // rest of the sentence only by its underline.
                        addStyle(
                            style = SpanStyle(
                                color = AppTypography.bodySmall.color,
                                fontSize = AppTypography.bodySmall.fontSize,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = startIndex,
                            end = endIndex
                        )
                    }
                    // TextAlign.Start overrides the alignment from bodySmall, so this paragraph is
                    // left-aligned while the legal text below is centred.
                    ClickableText(
                        text = annotatedString,
                        modifier = Modifier.fillMaxWidth(1f),
                        style = AppTypography.bodySmall.copy(textAlign = TextAlign.Start)
                    ) { offset ->
                        annotatedString.getStringAnnotations(start = offset, end = offset).firstOrNull()
                            ?.let { uriHandler.openUri(it.item) }
                    }
                }

                Spacer(Modifier.height(16.dp))

                // The same OnPlanBuyClick action as the deep-link layout. The purchase uses the
                // plan most recently chosen through OnPlanChoose and held in state.
                TintedButton(
                    modifier = Modifier.fillMaxWidth(1f),
                    textRes = if (state.deepLinkEmail.isNotBlank()) {
                        R.string.update_subscription_cta_subscribe_for_deep_link
                    } else R.string.update_subscription_cta_subscribe,
                    isLoading = state.isUpdateLoading,
                    onClick = remember(onAction) { { onAction(UiAction.OnPlanBuyClick) } }
                )
                Spacer(Modifier.height(16.dp))
                val termTitle = stringResource(R.string.update_subscription_cta_terms_of_service)
                val privacyTitle = stringResource(R.string.update_subscription_cta_privacy_policy)
                val privacyLink = stringResource(R.string.privacy_policy_link)
                val termLink = stringResource(R.string.term_and_conditions_link)
                // AnnotatedString.Builder with apply and toAnnotatedString builds the same kind of
                // value as buildAnnotatedString. The link ranges, tags and styles match the
                // deep-link layout's legal text.
                val description = AnnotatedString.Builder().apply {
                    val wholeText =
                        stringResource(
                            R.string.update_subscription_combined_terms_privacy,
                            termTitle,
                            privacyTitle
                        )
                    append(wholeText)
                    val termIndex = wholeText.indexOf(termTitle)
                    val privacyIndex = wholeText.indexOf(privacyTitle)
                    val termEndIndex = termIndex + termTitle.length
                    val privacyEndIndex = privacyIndex + privacyTitle.length
                    addStringAnnotation(
                        tag = "term_of_service",
                        annotation = termLink,
                        start = termIndex,
                        end = termEndIndex
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Neutral600,
                            textDecoration = TextDecoration.Underline,
                            fontSize = 12.sp
                        ),
                        start = termIndex,
                        end = termEndIndex
                    )
                    addStringAnnotation(
                        tag = "privacy_policy",
                        annotation = privacyLink,
                        start = privacyIndex,
                        end = privacyEndIndex
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Neutral600,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = privacyIndex,
                        end = privacyEndIndex
                    )
                }.toAnnotatedString()
                // Tap handling is the same as in the other legal text: the first annotation under
                // the tapped offset is opened through the UriHandler, and other taps are ignored.
                ClickableText(
                    text = description,
                    modifier = Modifier.fillMaxWidth(1f),
                    style = TextStyle(
                        color = Neutral600,
                        textAlign = TextAlign.Center,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = InterFontFamily,
                        lineHeight = 20.sp
                    )
                ) { offset ->
                    description.getStringAnnotations(start = offset, end = offset).firstOrNull()
                        ?.let { uriHandler.openUri(it.item) }
                }
                // Bottom spacing that ends the last lazy row.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
