/*
 * Renders the plan-choice section of the purchase screen from a read-only UiState: one row per
 * plan, a price rule line, an auto-renew notice with a conditions link, the main purchase button
 * and the terms and privacy links. Each plan row's composable and click code depend on its
 * itemType, and for POPULAR rows also on trialAvailable. Clicks reach onAction only through the
 * handlers built by planClickAction and finishOrBuyClickAction. Link taps open URLs from string
 * resources through the passed UriHandler. The only state written back is hasActivePlanState,
 * which is owned by the caller and set when an ACTIVE plan is listed.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItem
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemActive
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemPopular
import com.app.adTranquilityPro.presentation.subscription.components.PlanListItemRetain
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiAction
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiState
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.TextLinkColor

@Composable
fun LazyItemScope.PurchaseScreenPlans(
    uiState: UiState,
    trialAvailable: Boolean,
    onAction: (UiAction) -> Unit,
    hasActivePlanState: MutableState<Boolean>,
    uriHandler: UriHandler
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.update_subscription_choose_plan),
            style = AppTypography.bodyMedium
        )

        Spacer(modifier = Modifier.height(8.dp))

        // This holds the selected plan's index. It is compared against each item's own index field
        // below, and it is also used as a list position when the price label is built.
        val isAutoSelect = uiState.selectedPlanIndex
        val listItems = uiState.listPlanItems

        listItems.forEachIndexed { _, it ->
            val price = it.priceWithDiscount
            // Selection matches on the item's index field, not on its list position: if
            // selectedPlanIndex is 2, only the item whose index is 2 is drawn as selected,
            // wherever it sits in the list.
            val isSelected = it.index == isAutoSelect

            // Each branch picks its own row composable and passes its own numeric code to
            // planClickAction. Each handler is remembered with the keys onAction, the item and its
            // discounted price, so it is rebuilt only when one of those changes.
            when (it.itemType) {
                PlanItemStateType.REGULAR -> {
                    PlanListItem(
                        item = it,
                        isSelected = isSelected,
                        onClick = remember(onAction, it, price) {
                            planClickAction(0, onAction, it, price)
                        }
                    )
                }

                PlanItemStateType.POPULAR -> {
                    // When a trial is available, the popular plan is drawn as a regular row and
                    // passes code 2; otherwise it gets the popular styling and code 3.
                    if (trialAvailable) {
                        PlanListItem(
                            item = it,
                            isSelected = isSelected,
                            onClick = remember(onAction, it, price) {
                                planClickAction(2, onAction, it, price)
                            }
                        )
                    } else {
                        PlanListItemPopular(
                            item = it,
                            isSelected = isSelected,
                            onClick = remember(onAction, it, price) {
                                planClickAction(3, onAction, it, price)
                            }
                        )
                    }
                }

                PlanItemStateType.ACTIVE -> {
                    // This writes the caller's shared flag during composition whenever an active
                    // plan is listed; nothing here ever sets it back to false.
                    hasActivePlanState.value = true
                    PlanListItemActive(
                        item = it,
                        isSelected = isSelected,
                        onClick = remember(onAction, it, price) {
                            planClickAction(4, onAction, it, price)
                        }
                    )
                }

                PlanItemStateType.RETAIN -> {
                    PlanListItemRetain(
                        item = it,
                        isSelected = isSelected,
                        onClick = remember(onAction, it, price) {
                            planClickAction(1, onAction, it, price)
                        }
                    )
                }
            }

            // Gaps go only between rows: each item is compared by equality with the last one, so
            // no spacer follows the final row.
            if (it != listItems.last()) Spacer(modifier = Modifier.height(8.dp))
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The amount comes from activePlanPrice in state, not from the selected item's
        // priceWithDiscount; only the duration label follows the selection.
        val activePlanPrice = uiState.activePlanPrice
        // With an empty list the label is an empty string. Otherwise selectedPlanIndex is used
        // directly as a position in listPlanItems, so it has to be in range.
        val price = if (listItems.isNotEmpty()) {
            // Billing period of the selected plan shown as a short duration label
            val duration = stringResource(
                when (listItems[isAutoSelect].name) {
                    // The plan's name is a string resource id matched against the billing ids, and
                    // any other id falls back to the month label. For example, activePlanPrice
                    // 9.99 with the weekly billing id gives "9.99/" followed by the week string.
                    R.string.plan_details_billing_daily -> R.string.plan_details_day
                    R.string.plan_details_billing_weekly -> R.string.plan_details_week
                    R.string.plan_details_billing_yearly -> R.string.plan_details_year
                    else -> R.string.plan_details_month
                }
            )
            "$activePlanPrice/$duration"
        } else ""

        // The price string, which may be empty, is filled into the purchase rule text as its
        // format argument.
        Text(
            text = stringResource(R.string.update_subscription_rule_purchase, price),
            textAlign = TextAlign.Start,
            style = AppTypography.bodySmall
        )

        Spacer(modifier = Modifier.height(20.dp))

        // stringResource can be called inside the builder because buildAnnotatedString is inline
        // and runs during composition.
        val cancelText = buildAnnotatedString {
            val conditionsApply = stringResource(R.string.update_subscription_conditions_apply)
            val autoRenews = stringResource(R.string.update_subscription_auto_renews, conditionsApply)
            append(autoRenews)
            // The link span is found by searching for the conditions phrase inside the formatted
            // sentence, so it covers the phrase's first occurrence, and the auto-renew string must
            // contain that phrase exactly.
            val start = autoRenews.indexOf(conditionsApply)
            val end = start + conditionsApply.length
            // The annotation stores the link URL from resources under the tag that the click
            // handler below checks.
            addStringAnnotation(
                tag = "conditions_apply",
                annotation = stringResource(R.string.conditions_apply_link),
                start = start,
                end = end
            )
            // The style copies bodySmall's color and size and only adds an underline, so the link
            // differs from the surrounding text by the underline alone.
            addStyle(
                SpanStyle(
                    color = AppTypography.bodySmall.color,
                    fontSize = AppTypography.bodySmall.fontSize,
                    textDecoration = TextDecoration.Underline
                ),
                start,
                end
            )
        }

        // On tap, the annotations at the tapped character offset are looked up. Taps outside the
        // span find none and do nothing, and a match with the conditions_apply tag opens its URL.
        ClickableText(
            text = cancelText,
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.bodySmall.copy(textAlign = TextAlign.Start),
            onClick = { offset ->
                cancelText.getStringAnnotations(start = offset, end = offset)
                    .firstOrNull()?.let { annotation ->
                        when (annotation.tag) {
                            "conditions_apply" -> {
                                uriHandler.openUri(annotation.item)
                            }
                        }
                    }
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The label is the change-plan text when state reports active plans, and the
        // subscribe-with-trial text otherwise. The click handler is remembered only on onAction
        // and passes code 1 to finishOrBuyClickAction.
        TintedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            textRes = if (uiState.hasActivePlans) R.string.update_subscription_cta_change
            else R.string.update_subscription_cta_subscribe_trial,
            isLoading = uiState.isUpdateLoading,
            textStyle = AppTypography.titleMedium.copy(color = Color.White),
            onClick = remember(onAction) { finishOrBuyClickAction(1, onAction = onAction) }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Both link phrases are formatted into one combined sentence, and each span is then
        // located with indexOf on that sentence, so each phrase must appear in it for its link to
        // attach.
        val termsText = buildAnnotatedString {
            val termsOfService = stringResource(R.string.update_subscription_cta_terms_of_service)
            val privacyPolicy = stringResource(R.string.update_subscription_cta_privacy_policy)
            val combined = stringResource(
                R.string.update_subscription_combined_terms_privacy,
                termsOfService,
                privacyPolicy
            )
            append(combined)
            val termsStart = combined.indexOf(termsOfService)
            val termsEnd = termsStart + termsOfService.length
            val privacyStart = combined.indexOf(privacyPolicy)
            val privacyEnd = privacyStart + privacyPolicy.length
            // Each span gets a tag, which the click handler uses to tell the two links apart, and
            // a URL from resources as its annotation value.
            addStringAnnotation(
                tag = "term_of_service",
                annotation = stringResource(R.string.term_and_conditions_link),
                start = termsStart,
                end = termsEnd
            )
            // The link spans use TextLinkColor at 12 sp with an underline, so apart from the
            // underline they match the base style given to ClickableText below.
            addStyle(
                SpanStyle(
                    color = TextLinkColor,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.Underline
                ),
                termsStart,
                termsEnd
            )
            addStringAnnotation(
                tag = "privacy_policy",
                annotation = stringResource(R.string.privacy_policy_link),
                start = privacyStart,
                end = privacyEnd
            )
            addStyle(
                SpanStyle(
                    color = TextLinkColor,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.Underline
                ),
                privacyStart,
                privacyEnd
            )
        }

        // Only the first annotation at the tapped offset is used. Both known tags open their URL
        // through the passed UriHandler, and any other tag, or no annotation at all, is ignored.
        ClickableText(
            text = termsText,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = TextLinkColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
            onClick = { offset ->
                termsText.getStringAnnotations(start = offset, end = offset)
                    .firstOrNull()?.let { annotation ->
                        when (annotation.tag) {
                            "term_of_service" -> {
                                uriHandler.openUri(annotation.item)
                            }

                            "privacy_policy" -> {
                                uriHandler.openUri(annotation.item)
                            }
                        }
                    }
            }
        )

        Spacer(modifier = Modifier.height(20.dp))
    }

}
