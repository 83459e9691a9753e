/*
 * Lays out one subscription plan row: a check or uncheck icon, the plan's name, and its discounted
 * price followed by a billing-period suffix. The selected flag only changes the icon and its tint.
 * The plan supplies its name as a string resource id, which also selects the suffix, and its price
 * as ready-made text.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.layout.Arrangement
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

@Composable
fun ColumnScope.PlanListItemContent(
    selected: Boolean,
    plan: PlanItemState
) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // The outer Row aligns children to the top by default, so the 2dp top padding moves
            // the icon down relative to the name text beside it.
            Box(
                modifier = Modifier.padding(top = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // When selected, the icon is ic_check_plan tinted Primary; otherwise it is
                // ic_uncheck_plan tinted Neutral500.
                Icon(
                    painter = if (selected) painterResource(id = R.drawable.ic_check_plan) else painterResource(
                        id = R.drawable.ic_uncheck_plan
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) Primary else Neutral500
                )

            }
            Spacer(modifier = Modifier.width(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name only the width left after the price group has been
                // measured. This pushes the price to the far edge, and a long name wraps instead
                // of squeezing the price.
                Text(
                    text = stringResource(id = plan.name),
                    modifier = Modifier.weight(1f),
                    color = Neutral800,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    fontFamily = InterFontFamily,
                )


                Spacer(modifier = Modifier.width(8.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The explicit fontSize and fontWeight here override the size and weight that
                    // come with titleSmall.
                    Text(
                        text = plan.priceWithDiscount,
                        modifier = Modifier.alignByBaseline(),
                        style = AppTypography.titleSmall,
                        color = Neutral800,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // The suffix is "/" joined to a period word picked by matching plan.name
                    // against resource ids. For example, a name of
                    // R.string.plan_details_billing_weekly gives "/" plus the text of
                    // plan_details_week.
                    Text(
                        text = "/" + stringResource(
                            id = when (plan.name) {
                                // The match compares Int resource ids, so any name outside these
                                // three, monthly or otherwise, falls back to plan_details_month.
                                R.string.plan_details_billing_daily -> R.string.plan_details_day
                                R.string.plan_details_billing_weekly -> R.string.plan_details_week
                                R.string.plan_details_billing_yearly -> R.string.plan_details_year
                                else -> R.string.plan_details_month
                            }
                        ),
                        style = AppTypography.bodySmall,
                        color = Neutral600,
                    )
                }
            }
        }
    }


}
