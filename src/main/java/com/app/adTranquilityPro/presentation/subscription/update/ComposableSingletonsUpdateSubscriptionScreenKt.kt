/*
 * Defines top-level composable lambdas for the update-subscription screen: two back-arrow icons
 * that differ only in tint, a lazy-list item that lists two subscription features, and a discount
 * offer card that shows a plan name with a struck-through price and a discounted price. Each
 * lambda is stored in a top-level val, so a caller that passes one always gets the same instance.
 * The lambdas share no state. All their text comes from string resources, and their colors and
 * typography come from the app's UI constants. The receiver types set where each lambda can run:
 * the features block must run as lazy-list item content, and the offer card must run inside a
 * Column.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.RectangleShape

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.PrimaryContainer
import com.app.adTranquilityPro.presentation.ui.SecondaryContainer
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.AppTypography

/**
 * The arrow uses the Primary tint, and a null contentDescription leaves the icon with no
 * accessibility label.
 */
val arrowBackIconLambda: @Composable (() -> Unit) = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}

/**
 * The LazyItemScope receiver only lets this run as item content of a lazy list. The vertical
 * rhythm is a 24dp gap above, 16dp padding, 12dp between the two rows and a 12dp gap below.
 */
val subscriptionFeaturesLambda: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(24.dp))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        // Alignment.Top keeps the 20dp icon level with the title when the description wraps onto
        // several lines.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            Icon(
                painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            // This column fills the width left after the icon and gap (20 + 8 = 28dp), so long
            // text wraps instead of running past the row.
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.update_subscription_ss_title),
                    modifier = Modifier,
                    color = Neutral700,
                    fontSize = 14.sp,
                    fontFamily = InterFontFamily,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp)
                // A 4dp gap separates the bold 14sp title from the 12sp description.
                Spacer(modifier = Modifier.height(4.dp))
                Text(stringResource(R.string.update_subscription_ss_description),
                    modifier = Modifier,
                    color = Neutral600,
                    fontSize = 12.sp,
                    fontFamily = InterFontFamily,
                    lineHeight = 16.sp)
            }
        }

        // The second row repeats the first row's layout with the other pair of strings, so a style
        // change must be made in both rows to keep them matching.
        Spacer(modifier = Modifier.height(12.dp))

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            Icon(
                painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.update_subscription_ps_title),
                    modifier = Modifier,
                    color = Neutral700,
                    fontSize = 14.sp,
                    fontFamily = InterFontFamily,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp)
                Spacer(modifier = Modifier.height(4.dp))
                Text(stringResource(R.string.update_subscription_ps_description),
                    modifier = Modifier,
                    color = Neutral600,
                    fontSize = 12.sp,
                    fontFamily = InterFontFamily,
                    lineHeight = 16.sp)
            }
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * The ColumnScope receiver means this must be called inside a Column. Its body stacks a banner, a
 * divider and a plan and price row.
 */
val discountOfferCardLambda: @Composable (ColumnScope.() -> Unit) = {
    Column(modifier = Modifier.fillMaxWidth()) {
        val limitedOfferText = stringResource(R.string.discount_offer_limited_offer_block_title_upgrade)
        // The background is applied before the padding, so the PrimaryContainer fill covers the
        // padded area and spans the full width.
        Text(
            text = limitedOfferText,
            modifier = Modifier
                .fillMaxWidth()
                .background(color = PrimaryContainer, shape = RectangleShape)
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            color = SecondaryContainer,
            textAlign = TextAlign.Center,
            style = AppTypography.labelMedium,
        )

        // The 1dp divider uses the same SecondaryContainer color as the banner text.
        Divider(
            modifier = Modifier.height(1.dp),
            color = SecondaryContainer,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Subscription
                    val proPlan = stringResource(R.string.plan_details_pro_plan)
                    // weight(1f) makes the row measure the price group first and give the plan
                    // name only the width that is left. This pushes the prices to the right end
                    // and makes a long plan name wrap instead of squeezing the prices.
                    Text(
                        text = proPlan,
                        modifier = Modifier.weight(1f),
                        color = Neutral800,
                        style = AppTypography.labelLarge,
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // Price texts share a baseline
                    Row(
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Original price (striked)
                        val priceWithoutDiscount = stringResource(R.string.discount_offer_limited_offer_block_price_without_discount_upgrade)
                        // alignByBaseline on all three price texts lines them up on their first
                        // baseline even though they use different styles, and it takes the place
                        // of the inner Row's Alignment.Bottom for these children.
                        Text(
                            text = priceWithoutDiscount,
                            modifier = Modifier.alignByBaseline(),
                            textDecoration = TextDecoration.LineThrough,
                            style = AppTypography.titleSmall,
                        )

                        // Gaps of 4dp and then 2dp keep the discounted price close to the old
                        // price and closer still to the monthly suffix.
                        Spacer(modifier = Modifier.width(4.dp))

                        val priceWithDiscount = stringResource(R.string.discount_offer_limited_offer_block_price_with_discount_upgrade)
                        Text(
                            text = priceWithDiscount,
                            modifier = Modifier.alignByBaseline(),
                            style = AppTypography.labelLarge,
                            color = Neutral800,
                        )

                        Spacer(modifier = Modifier.width(2.dp))

                        // The monthly suffix uses titleSmall with no explicit color, like the
                        // struck-through price, so both take their color from the style or the
                        // surrounding content color rather than Neutral800.
                        val priceWithDiscountForMonth = stringResource(R.string.discount_offer_limited_offer_block_price_with_discount_month)
                        Text(
                            text = priceWithDiscountForMonth,
                            modifier = Modifier.alignByBaseline(),
                            style = AppTypography.titleSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Color.Unspecified applies no tint, so the vector draws with its own fill color instead of
 * Primary, unlike arrowBackIconLambda.
 */
val arrowBackIconTintedLambda: @Composable (() -> Unit) = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.Unspecified
    )
}
