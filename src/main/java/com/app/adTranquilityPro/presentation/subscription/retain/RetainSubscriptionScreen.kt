/*
 * Draws a scrolling screen for redeeming or switching a subscription plan from a given UI state.
 * Taps go out as UiAction values through onAction, and one-off SideEffect events from the flow are
 * turned into navigation, a toast or dialog callbacks. The list shows a header with a back button,
 * one row per plan (the row composable depends on the item type), a buy button and a line of terms
 * and privacy text whose two phrases open links. Which plan is selected and whether a purchase is
 * loading both come from state, so the screen only reflects them and never changes them itself.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItem
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemActive
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemPopular
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemRetain
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.flow.Flow

/**
 * Holds no selection of its own: a plan row shows as selected when its index field equals
 * state.selectedPlanIndex. isSubscribed only changes how POPULAR rows are drawn.
 */
@Composable
fun RetainSubscriptionScreen(
    state: RetainSubscriptionContract.UiState,
    isSubscribed: Boolean,
    onAction: (RetainSubscriptionContract.UiAction) -> Unit,
    sideEffect: Flow<RetainSubscriptionContract.SideEffect>,
    navigateNext: (ActiveSubscriptionsInfo?, Boolean) -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit,
    showCancelSubscriptionPopup: () -> Unit
) {
    // The link handler read here is used later by the ClickableText tap handler to open the terms
    // and privacy URLs.
    val uriHandler = LocalUriHandler.current

    val context = LocalContext.current
    // The as? cast gives null when the context is not an Activity, and then the finishAffinity
    // call in the back button does nothing.
    val activity = context as? Activity

    // Read here during composition because stringResource is composable and can't be called inside
    // the collect lambda below.
    val unknownErrorMessage = stringResource(id = R.string.error_something_went_wrong)
    // Set to true while an ACTIVE plan row is composed and never set back to false in this
    // function.
    var hasActivePlan by remember {
        mutableStateOf(false)
    }

    // Keyed on the flow object, so collection restarts only when a different flow instance is
    // passed in. It is cancelled when the screen leaves composition.
    LaunchedEffect(sideEffect) {
        sideEffect.collect { effect ->
            when (effect) {
                is RetainSubscriptionContract.SideEffect.NavigateToNext -> {
                    // Hands both the nullable subscription info and the new-purchase flag
                    // unchanged to the caller's navigation.
                    navigateNext(effect.info, effect.isNewBuy)
                }

                RetainSubscriptionContract.SideEffect.ShowSubscriptionError -> {
                    // Every subscription error shows the same generic long toast; the effect
                    // carries no details.
                    Toast.makeText(context, unknownErrorMessage, Toast.LENGTH_LONG).show()
                }

                RetainSubscriptionContract.SideEffect.DisabledInternetDialog -> {
                    showDisableInternetDialog.invoke()
                }

                is RetainSubscriptionContract.SideEffect.ShowCancelSubscriptionPopup -> {
                    showCancelSubscriptionPopup.invoke()
                }
            }
        }
    }

    // background comes before the bar paddings, so the Neutral50 colour also fills the area behind
    // the status and navigation bars while the content stays inset.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Neutral50)
            .navigationBarsPadding()
            .statusBarsPadding(),
        contentPadding = PaddingValues(vertical = 16.dp, horizontal = 0.dp)
    ) {

        item {
            Box {
                // With no deep-link email this is ordinary back navigation. With an email (for
                // example, the screen was opened from a link) it finishes this activity and those
                // below it with the same affinity.
                IconButton(
                    onClick = { if (state.deepLinkEmail.isEmpty()) navigateBack() else
                        activity?.finishAffinity() },
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    backIconContent()
                }

                // Sits in the same Box as the back button and fills the width, so the logo and
                // titles are centred across the screen with the button drawn over the left edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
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
                        text = stringResource(R.string.update_subscription_redeem_header),
                        color = Neutral800,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = InterFontFamily
                    )

                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.update_subscription_redeem_sub_title),
                        style = ButtonStyle,
                    )
                }
            }
        }

        item {
            subscriptionInfoContent()
        }

        item {
            progressIndicatorContent()
        }

        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Loops in list order. For example, with selectedPlanIndex = 2 only the item whose
                // index field is 2 is drawn as selected, whatever its position in the list.
                state.listPlanItems.forEach {
                    val isSelected = it.index == state.selectedPlanIndex
                    // The item type picks the row composable, and every branch sends OnPlanClick
                    // with the item's own index.
                    when (it.itemType) {
                        PlanItemStateType.REGULAR -> {
                            PlanListItem(
                                item = it,
                                isSelected = isSelected
                            ) {
                                onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanClick(it.index))
                            }
                        }

                        PlanItemStateType.POPULAR -> {
                            // Users who are already subscribed see a popular plan as a regular row
                            // without the popular styling.
                            if (isSubscribed) {
                                PlanListItem(
                                    item = it,
                                    isSelected = isSelected
                                ) {
                                    onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanClick(it.index))
                                }
                            } else {
                                PlanListItemPopular(
                                    item = it,
                                    isSelected = isSelected
                                ) {
                                    onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanClick(it.index))
                                }
                            }
                        }

                        PlanItemStateType.ACTIVE -> {
                            // Writes Compose state during composition every time an ACTIVE row is
                            // composed.
                            hasActivePlan = true
                            PlanListItemActive(
                                item = it,
                                isSelected = isSelected
                            ) {
                                onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanClick(it.index))
                            }
                        }

                        PlanItemStateType.RETAIN -> {
                            PlanListItemRetain(
                                item = it,
                                isSelected = isSelected
                            ) {
                                onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanClick(it.index))
                            }
                        }
                    }
                    // Puts 8dp between rows but not after the last one, found by equality with the
                    // last element. An empty list never runs the loop body, so last() is never
                    // called.
                    if (it != state.listPlanItems.last()) {
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                // When a RETAIN row is present the gap above the button doubles from 12dp to 24dp.
                if (state.listPlanItems.any { it.itemType == PlanItemStateType.RETAIN }) {
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // Shows loading from state.isUpdateLoading. A tap sends OnPlanBuyClick with no
                // index, so the selected plan is taken from the state that handles the action.
                TintedButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    textRes = R.string.update_subscription_cta_redeem,
                    isLoading = state.isUpdateLoading,
                ) {
                    onAction.invoke(RetainSubscriptionContract.UiAction.OnPlanBuyClick)
                }

                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.update_subscription_redeem_rule),
                    color = Neutral600,
                    fontSize = 12.sp,
                    fontFamily = InterFontFamily,
                    lineHeight = 16.sp
                )

                val termsOfService =
                    stringResource(R.string.update_subscription_cta_terms_of_service)
                val privacyPolicy = stringResource(R.string.update_subscription_cta_privacy_policy)
                // Builds the full sentence from the two phrases so that each phrase's range can be
                // found in it below.
                val fullText =
                    stringResource(
                        R.string.update_subscription_combined_terms_privacy,
                        termsOfService,
                        privacyPolicy
                    )
                val builder = AnnotatedString.Builder()
                builder.append(fullText)

                // End offsets are exclusive. For example, if the terms phrase is 16 characters
                // long and starts at offset 8, the span covers 8 until 24.
                val termsIndex = fullText.indexOf(termsOfService)
                val termsEnd = termsIndex + termsOfService.length
                val privacyIndex = fullText.indexOf(privacyPolicy)
                val privacyEnd = privacyIndex + privacyPolicy.length

                // The tag names the span, and the annotation holds the URL that a tap on that
                // range will open.
                builder.addStringAnnotation(
                    tag = "term_of_service",
                    annotation = stringResource(R.string.term_and_conditions_link),
                    start = termsIndex,
                    end = termsEnd
                )
                // Underlines only the terms phrase. The base colour and size come from the
                // TextStyle given to ClickableText.
                builder.addStyle(
                    style = SpanStyle(
                        color = Neutral600,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = termsIndex,
                    end = termsEnd
                )

                // Uses the same tag-and-URL scheme as the terms span, over the privacy phrase's
                // range.
                builder.addStringAnnotation(
                    tag = "privacy_policy",
                    annotation = stringResource(R.string.privacy_policy_link),
                    start = privacyIndex,
                    end = privacyEnd
                )
                builder.addStyle(
                    style = SpanStyle(
                        color = Neutral600,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = privacyIndex,
                    end = privacyEnd
                )

                // The built text is kept in a value because the tap handler must look up
                // annotations on this same object.
                val annotatedString = builder.toAnnotatedString()

                Spacer(modifier = Modifier.height(32.dp))
                // getStringAnnotations(offset, offset) returns annotations whose range contains
                // the tapped character, and firstOrNull uses the first one. A tap outside both
                // phrases finds nothing and opens nothing.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TextStyle(
                        color = Neutral600,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = InterFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    ),
                    // Opens the link attached to the tapped span
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(offset, offset).firstOrNull()
                            ?.let { annotation ->
                                uriHandler.openUri(
                                    annotation.item
                                )
                            }
                    })
                // Bottom space under the legal text, inside the same list item.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
