/*
 * Draws the body of a plan row for a plan marked as popular. A single padded row holds the check
 * or uncheck icon, the plan name followed by a Primary-bordered popular badge, and the price with
 * a per-period suffix at the right. Unlike the current-plan variant it has no banner above, and
 * the name and badge share a weighted row rather than the name alone taking the free width. The
 * suffix uses the same billing-id mapping as the current-plan variant.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Primary

/**
 * Must be called inside a ColumnScope. selected drives only the icon painter and tint, and
 * planItem supplies the name resource id and the preformatted price.
 */
@Composable
fun ColumnScope.PlanListItemPopularContent(
    selected: Boolean,
    planItem: PlanItemState,
) {
    // Main content column
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Plan content
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Radio button
            Box(
                modifier = Modifier
                    .padding(top = 2.dp)
            ) {
                // The icon is decorative, with a null content description. When unselected it uses
                // plain Neutral500, not the half-alpha tint the current-plan variant uses.
                Icon(
                    painter = if (selected) {
                        painterResource(R.drawable.ic_check_plan)
                    } else {
                        painterResource(R.drawable.ic_uncheck_plan)
                    },
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) Primary else Neutral500
                )
            }

            Spacer(
                modifier = Modifier
                    .width(8.dp)
            )

            // Plan details
            Row(
                modifier = Modifier.weight(1f)
            ) {
                // The enclosing row has weight 1f, so the name and badge are laid out in the width
                // left after the icon, spacer and price group, keeping the price at the right
                // edge. The name itself has no weight.
                Text(
                    text = stringResource(planItem.name),
                    fontSize = 16.sp,
                    color = Neutral800,
                    fontWeight = FontWeight.Medium,
                    fontFamily = InterFontFamily,
                )

                Spacer(
                    modifier = Modifier
                        .width(12.dp)
                )

                // The badge content is passed as the shared popularLabelLambda, whose ColumnScope
                // receiver matches the content parameter of Card.
                Card(
                    shape = RoundedCornerShape(4.dp),
                    border = BorderStroke(1.dp, Primary),
                    content = popularLabelLambda
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = planItem.price,
                    modifier = Modifier.alignByBaseline(),
                    fontSize = 14.sp,
                    style = AppTypography.titleSmall,
                    color = Neutral800,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(
                    modifier = Modifier
                        .width(2.dp)
                )
                // This uses the same mapping as the current-plan variant. For example,
                // plan_details_billing_weekly yields "/" plus the week string, and any id other
                // than weekly, yearly or daily yields month.
                Text(
                    text = "/${
                        stringResource(
                            when (planItem.name) {
                                R.string.plan_details_billing_weekly -> R.string.plan_details_week
                                R.string.plan_details_billing_yearly -> R.string.plan_details_year
                                R.string.plan_details_billing_daily -> R.string.plan_details_day
                                else -> R.string.plan_details_month
                            }
                        )
                    }",
                    style = AppTypography.bodySmall,
                    color = Neutral600,
                )
            }
        }
    }
}

/**
 * Kept as a private top-level value so each card receives the same lambda instance. It renders the
 * popular label text in Primary with small padding inside the bordered card.
 */
private val popularLabelLambda: @Composable (ColumnScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.update_subscription_label_popular),
        style = AppTypography.labelSmall,
        color = Primary,
        modifier = Modifier.padding(vertical = 2.dp, horizontal = 6.dp)
    )
}
