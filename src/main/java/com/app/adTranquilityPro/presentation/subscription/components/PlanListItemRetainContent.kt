/*
 * Draws the retain offer's card body. A full-width band with the offer label sits above a 1dp
 * divider, followed by a padded row with the discount plan title and the price with a per-unit
 * suffix. The title takes the width left over after the price group, so long titles wrap beside
 * the price instead of pushing it away. The unit suffix is chosen by matching the item's name
 * against billing-period string resource ids. The function is declared on ColumnScope, so it can
 * only be called from a Column's content.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.PrimaryContainerDark
import com.app.adTranquilityPro.presentation.ui.PrimaryDark

/**
 * The retain offer's row: an "offer" band over the card, then the discount plan's title and its
 * price per billing unit. The composable form of PlanListItemRetainOutlinedContent (compiler
 * output, out of the build).
 */
@Composable
fun ColumnScope.PlanListItemRetainContent(item: PlanItemState) {
    // Filling the width lets the band and divider stretch across the card.
    Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start) {
        // Background comes before padding, so the colored band includes the 4dp padding around the
        // text.
        Text(
            stringResource(R.string.update_subscription_label_offer),
            Modifier.fillMaxWidth().background(PrimaryContainerDark, RectangleShape).padding(4.dp),
            color = PrimaryDark, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = InterFontFamily,
            textAlign = TextAlign.Center,
        )
        // The divider separates the band from the plan details and spans the full width.
        HorizontalDivider(thickness = 1.dp, color = Primary)
        // The 18dp padding applies on all four sides of the details area.
        Column(Modifier.fillMaxWidth().padding(18.dp), Arrangement.Top, Alignment.Start) {
            Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
                // weight(1f, fill = true) gives the title all width not taken by the 8dp spacer
                // and price group. Long titles wrap within that width.
                Text(
                    stringResource(R.string.update_subscription_title_discount_plan), Modifier.weight(1f, true),
                    color = Neutral800, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = InterFontFamily,
                    lineHeight = 24.sp,
                )
                // This spacer keeps at least 8dp between a wrapping title and the price.
                Spacer(Modifier.width(8.dp))
                Row(Modifier, Arrangement.Start, Alignment.Top) {
                    // This is the only child using baseline alignment. The unit text keeps the
                    // row's Top alignment.
                    Text(item.priceWithDiscount, Modifier.alignByBaseline(), color = Neutral800, fontSize = 14.sp, style = AppTypography.titleSmall)
                    Spacer(Modifier.width(2.dp))
                    // Anything not daily, weekly or yearly counts as monthly.
                    val unit = when (item.name) {
                        // item.name is compared with string resource ids. For example, a weekly
                        // item shows the price, then "/" and the plan_details_week string.
                        R.string.plan_details_billing_daily -> R.string.plan_details_day
                        R.string.plan_details_billing_weekly -> R.string.plan_details_week
                        R.string.plan_details_billing_yearly -> R.string.plan_details_year
                        else -> R.string.plan_details_month
                    }
                    // The slash sits directly against the localized unit. Only the 2dp spacer
                    // separates the pair from the price.
                    Text("/" + stringResource(unit), color = Neutral600, fontWeight = FontWeight.Medium, style = AppTypography.bodySmall)
                }
            }
        }
    }
}
