/*
 * Shows a user's subscription details as an optional uppercase plan title followed by an outlined
 * card of label and value rows taken from a SubscriptionCardState. The title and card are emitted
 * as separate siblings with no wrapping layout, so the caller's container decides how they are
 * placed. Inside a Column they stack, and inside a Box they would overlap. The card holds one of
 * two layouts, chosen from the plan provider and the showStatus flag.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel

/**
 * showStatus matters only when the provider is PADDLE, and for any other provider the full detail
 * layout is drawn regardless of it.
 */
@Composable
fun UserSubscriptionCard(
    modifier: Modifier = Modifier,
    item: SubscriptionCardState,
    showStatus: Boolean
) {
    // Only the exact strings SS/PB and PS/VPN map to a title resource, and any other value,
    // including one in a different case, gives null.
    val planName = when(item.planName) {
        "SS/PB" -> R.string.plan_details_ss_title
        "PS/VPN" -> R.string.plan_details_ps_title
        else -> null
    }

    // With no match, neither the title nor its 8dp spacer is emitted, so the card is the first
    // thing drawn.
    planName?.let {
        // Kotlin's uppercase() follows invariant-locale rules, so the title is capitalized the
        // same way whatever the device locale.
        val name = stringResource(it).uppercase()

        Text(
            text = name,
            style = AppTypography.bodyMedium
        )

        Spacer(Modifier.height(8.dp))
    }

    // The caller's modifier styles the card only, not the title above it, and fillMaxWidth is
    // chained after it.
    OutlinedCard(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Neutral200)
    ) {
        // padding comes before background in the chain, so Neutral50 fills only the inner area.
        // The 16dp sides and the 24dp top and bottom show the card's own container color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .background(Neutral50, RectangleShape),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // PADDLE with showStatus false takes the else branch and shows the full layout,
                // with email and price included.
                if (item.planProvider == UserPlanDetailsViewModel.SubscriptionPlanProvider.PADDLE && showStatus) {
                    Text(
                        text = stringResource(id = R.string.plan_details_label_subscription_status),
                        style = AppTypography.labelLarge
                    )

                    Spacer(Modifier.height(4.dp))
                    // The status here is always the fixed cancelled string, and
                    // item.subscriptionStatusRes is not read in this branch.
                    Text(
                        text = stringResource(id = R.string.plan_details_subscription_status_cancelled),
                        style = AppTypography.bodyLarge
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.plan_details_label_payment_method),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    // lastCardNumber is passed as a format argument of the card-hint string
                    // resource, so it appears at that resource's placeholder.
                    Text(
                        text = stringResource(
                            id = R.string.plan_details_label_card_hint,
                            item.lastCardNumber
                        ),
                        style = AppTypography.bodyLarge
                    )

                    // This trailing spacer adds to the box's 24dp bottom padding, giving 40dp
                    // below the last text (16 + 24). The other branch ends with no spacer.
                    Spacer(Modifier.height(16.dp))
                } else {
                    Text(
                        text = stringResource(id = R.string.plan_details_label_email_address),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    Text(
                        text = item.email,
                        style = AppTypography.bodyLarge
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.plan_details_label_subscription_status),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    // subscriptionStatusRes must be a valid string resource id, since
                    // stringResource throws Resources.NotFoundException for an id that does not
                    // resolve.
                    Text(
                        text = stringResource(id = item.subscriptionStatusRes),
                        style = AppTypography.bodyLarge
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.plan_details_label_payment_method),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    Text(
                        text = stringResource(
                            id = R.string.plan_details_label_card_hint,
                            item.lastCardNumber
                        ),
                        style = AppTypography.bodyLarge
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.plan_details_label_subscription_price),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    // When the price is null, the label and its 4dp spacer still show but the
                    // value and its 16dp spacer do not. The billing frequency label then sits only
                    // 4dp below the price label.
                    item.subscriptionPrice?.let {
                        Text(
                            text = it,
                            style = AppTypography.bodyLarge
                        )
                        Spacer(Modifier.height(16.dp))
                    }

                    Text(
                        text = stringResource(id = R.string.plan_details_label_billing_frequency),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    // billingFrequency and nextInvoice are shown exactly as stored, with no
                    // formatting or resource lookup.
                    Text(
                        text = item.billingFrequency,
                        style = AppTypography.bodyLarge
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.plan_details_label_next_invoice),
                        style = AppTypography.labelLarge
                    )
                    Spacer(Modifier.height(4.dp))

                    Text(
                        text = item.nextInvoice,
                        style = AppTypography.bodyLarge
                    )
                }
            }
        }
    }
}
