package com.app.adTranquilityPro.presentation.subscription.update

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

/** A plan row's tap as the screen sends it: the row's index, with its price after discount as the price that the buy records. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun OnPlanChoose(index: Int, price: String, priceWithDiscount: String): UpdateSubscriptionContract.UiAction =
    UpdateSubscriptionContract.UiAction.OnPlanClick(index, priceWithDiscount)

/** The bought plans, under the name the screen reads. */
val UpdateSubscriptionContract.SideEffect.NavigateToNext.activeSubscriptionInfo: ActiveSubscriptionsInfo get() = info

/** The Spam Shield and Privacy Shield feature list. */
@Composable
fun LazyItemScope.subscriptionFeatures() = subscriptionFeaturesLambda(this)

/** The limited upgrade offer: the Pro plan with its struck and discounted prices. */
@Composable
fun ColumnScope.DiscountOfferCard() = discountOfferCardLambda(this)
