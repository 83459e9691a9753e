/*
 * Draws the body of a plan row for the plan the user already has. A centered current-plan banner
 * sits on a Neutral200 strip across the full width. Below it, a row shows a check or uncheck icon
 * driven by selected, the plan name filling the free width, and the price with a per-period suffix
 * at the end. The name and the suffix are both derived from planItem.name, which is used as a
 * string resource id, so the suffix follows whichever billing id the plan carries.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Primary

/**
 * Declared on ColumnScope, so it can only be called inside a column, and it lays out its own inner
 * Column there. selected changes only the icon and its tint, while planItem supplies the name
 * resource and the already formatted price text.
 */
@Composable
fun ColumnScope.PlanListItemActiveContent(
    selected: Boolean,
    planItem: PlanItemState,
) {
    // Main content column
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Active Plan Header
        Text(
            text = stringResource(R.string.update_subscription_label_current_plan),
            style = AppTypography.labelMedium,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Neutral200,
                    shape = RectangleShape
                )
                .padding(vertical = 4.dp),
            textAlign = TextAlign.Center,
        )

        // Plan content
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp)
        ) {
            // Radio button
            Box(
                modifier = Modifier
                    .padding(top = 1.dp)
            ) {
                // The icon is decorative with no content description, so its selection state is
                // not announced by it. When unselected it uses Neutral500 at half alpha, dimmer
                // than the popular variant's unselected tint.
                Icon(
                    painter = if (selected) {
                        painterResource(R.drawable.ic_check_plan)
                    } else {
                        painterResource(R.drawable.ic_uncheck_plan)
                    },
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) Primary else Neutral500.copy(alpha = 0.5f)
                )
            }

            Spacer(
                modifier = Modifier
                    .width(8.dp)
            )

            // Plan details
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f makes the name measured last, with whatever width the spacer and price
                // group leave. This keeps the price pinned at the right edge and lets a long name
                // wrap instead of pushing the price off.
                Text(
                    text = stringResource(planItem.name),
                    fontSize = 16.sp,
                    color = Neutral600,
                    fontWeight = FontWeight.Medium,
                    fontFamily = InterFontFamily,
                    modifier = Modifier.weight(1f)
                )
                Spacer(
                    modifier = Modifier
                        .width(8.dp)
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the price carries alignByBaseline; the suffix beside it has no baseline
                    // alignment, so it is placed by the row's CenterVertically setting.
                    Text(
                        text = planItem.price,
                        modifier = Modifier.alignByBaseline(),
                        fontSize = 14.sp,
                        style = AppTypography.titleSmall,
                        color = Neutral800,
                    )
                    Spacer(
                        modifier = Modifier
                            .width(2.dp)
                    )
                    // The suffix maps the billing id to a period word: plan_details_billing_yearly
                    // gives "/" followed by the year string, weekly gives week, daily gives day,
                    // and any other id, monthly included, falls back to month.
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
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}
