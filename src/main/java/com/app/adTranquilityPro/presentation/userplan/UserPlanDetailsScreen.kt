/*
 * Renders the subscription details page as a Scaffold whose top bar has a titled app bar with a
 * back button above a divider, and whose body is a lazy column with one outlined card for each
 * entry in screenState.listSubscriptions. The screen keeps no state of its own: it reads only the
 * UiState passed in, and it calls navigateBack when the back button is tapped. Each card has a
 * shaded header with the plan name and a body of label and value pairs. Labels come from string
 * resources, and values come either from resource ids or from raw strings in the state. All cards
 * are emitted inside a single item block, so the LazyColumn treats the whole list as one item and
 * composes every card at once rather than lazily.
 */
package com.app.adTranquilityPro.presentation.userplan

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.White

@Composable
internal fun UserPlanDetailsScreen(
    screenState: UserPlanDetailsContract.UiState,
    navigateBack: () -> Unit,
) {
    // The content lambda's paddingValues are applied to the LazyColumn so that the first card
    // starts below the top bar. The contentPadding gives 20 dp at the sides and bottom but none at
    // the top, because each card adds its own 20 dp top padding.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The app bar and the divider share one Column, so the Scaffold measures both
                // together as the top bar, and the body's top padding includes the 1 dp divider.
                TopAppBar(
                    title = { Text(text = stringResource(id = R.string.profile_subscription_header)) },
                    navigationIcon = {
                        IconButton(onClick = navigateBack, modifier = Modifier.padding(start = 8.dp)) {
                            // The IconButton handles the click and calls navigateBack; the icon
                            // only draws the arrow.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },

                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral700
                    )
                )
                // This divider uses the same Neutral100 colour as the card borders and card
                // headers below.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        },
        containerColor = Neutral50
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
            // If listSubscriptions is empty, this single item still exists but draws nothing, so
            // the page shows only the top bar over the Neutral50 background.
            item {
                // Cards appear in list order. The 20 dp top padding sits in the card's own
                // modifier, outside its border, which leaves a 20 dp gap above the first card and
                // between each pair of cards.
                screenState.listSubscriptions.forEach { state ->
                    OutlinedCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(width = 1.dp, color = Neutral100)
                    ) {
                        // The background is set before the padding, so the Neutral100 shading
                        // covers the padded area too and fills the full width of the header strip.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Neutral100)
                                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // planNameRes must be a valid string resource id, since stringResource
                            // throws when the resource cannot be found.
                            Text(
                                text = stringResource(id = state.planNameRes),
                                color = Neutral700,
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp
                            )
                        }
                        // This box pads the body 16 dp on every side, separately from the header's
                        // uneven 16/12/16/8 dp padding.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                Text(
                                    text = stringResource(id = state.planDescriptionRes),
                                    color = Neutral600,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                // The spacing pattern below is 12 dp between one label and value
                                // group and the next, and 2 dp between a label and its own value.
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_email_address),
                                    color = Neutral700,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                Spacer(Modifier.height(2.dp))
                                // The email is shown exactly as stored in the state, with no
                                // formatting.
                                Text(
                                    text = state.email,
                                    color = Neutral700,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp
                                )
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_subscription_status),
                                    color = Neutral700,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                Spacer(Modifier.height(2.dp))
                                // The status is held as a resource id rather than text, so it is
                                // resolved here in the current locale.
                                Text(
                                    text = stringResource(id = state.subscriptionStatusRes),
                                    color = Neutral700,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp
                                )
                                Spacer(Modifier.height(12.dp))
                                // This label's look comes only from AppTypography.labelLarge. Changes to
                                // the explicit color, weight and size of the neighbouring labels
                                // do not reach it.
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_payment_method),
                                    style = AppTypography.labelLarge
                                )
                                Spacer(Modifier.height(2.dp))
                                // lastCardNumber is passed as a format argument to the card hint
                                // string. This is the only value that sets InterFontFamily
                                // explicitly.
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_card_hint, state.lastCardNumber),
                                    color = Neutral700,
                                    fontSize = 16.sp,
                                    fontFamily = InterFontFamily,
                                    lineHeight = 24.sp
                                )
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_subscription_price),
                                    color = Neutral700,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                Spacer(Modifier.height(2.dp))
                                // When subscriptionPrice is null, both the price text and its 12
                                // dp spacer are skipped, so the price label sits only 2 dp above
                                // the billing frequency label. Passing state.subscriptionPrice
                                // below relies on Kotlin smart-casting it to non-null after this
                                // check.
                                if (state.subscriptionPrice != null) {
                                    Text(
                                        text = state.subscriptionPrice,
                                        color = Neutral700,
                                        fontSize = 16.sp,
                                        lineHeight = 24.sp
                                    )
                                    // This spacer sits inside the if block so that the 12 dp gap
                                    // is present only when there is a price to separate.
                                    Spacer(Modifier.height(12.dp))
                                }
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_billing_frequency),
                                    color = Neutral700,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                Spacer(Modifier.height(2.dp))
                                // billingFrequency is a raw string from the state and is not
                                // looked up in resources here, unlike the plan name and the
                                // status.
                                Text(
                                    text = state.billingFrequency,
                                    color = Neutral700,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp
                                )
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(id = R.string.plan_details_label_next_invoice),
                                    color = Neutral700,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                                Spacer(Modifier.height(2.dp))
                                // nextInvoice is shown exactly as the state provides it; this
                                // screen does no date formatting.
                                Text(
                                    text = state.nextInvoice,
                                    color = Neutral700,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp
                                )
                                // This trailing spacer plus the box's 16 dp bottom padding leaves
                                // 28 dp below the next invoice value inside each card.
                                Spacer(Modifier.height(12.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
