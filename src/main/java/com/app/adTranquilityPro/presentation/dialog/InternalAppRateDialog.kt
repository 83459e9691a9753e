/*
 * Shows a rating prompt inside AnimatedDialogView, with a title, a description, an interactive
 * star bar and two full-width buttons. The chosen star count is remembered in
 * InternalAppRateDialog and passed down to RatingBar. RatingBar reports taps back through
 * onRatingChanged, which writes the state and recomposes the stars. Both buttons call onNeverClick
 * first and then their own callback, and the rate button sends the rating current at tap time.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.RateDialogTextColor
import com.app.adTranquilityPro.presentation.ui.RatingStarColor

@Composable
fun InternalAppRateDialog(
    isShowed: Boolean,
    onReviewClick: (rating: Int) -> Unit,
    onLaterClick: () -> Unit,
    onNeverClick: () -> Unit,
) {
    // These are only renames: onDismiss is onNeverClick, so the dialog-level dismiss handler and
    // both buttons all call onNeverClick.
    val onRate = onReviewClick
    val onRemind = onLaterClick
    val onDismiss = onNeverClick
    // The state belongs to this composable, not to the dialog content, so hiding and reshowing
    // through isShowed keeps the last chosen rating instead of resetting it to 5, as long as this
    // composable stays composed.
    var rating by remember { mutableIntStateOf(5) } // Default to 5 stars

    AnimatedDialogView(
        visible = isShowed,
        onDismiss = onDismiss
    ) {
        Column {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(id = R.string.rate_app_dialog_title),
                modifier = Modifier.fillMaxWidth(),
                color = RateDialogTextColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
                lineHeight = 26.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = stringResource(id = R.string.rate_app_dialog_description),
                modifier = Modifier.fillMaxWidth(),
                color = RateDialogTextColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // RatingBar holds no state of its own, and this lambda is what makes a tap change the
            // filled stars.
            RatingBar(maxRating = 5, rating = rating, onRatingChanged = { newRating -> rating = newRating })

            Spacer(modifier = Modifier.height(24.dp))
        }

        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The rating is read when the button is tapped, so after tapping the second star it
            // sends 2, and with no tap it sends the default 5.
            StandardButton(
                modifier = Modifier.fillMaxWidth(1f),
                textRes = com.app.AdTranquilityPro.R.string.rate_app_dialog_cta_rate_us,
                onClick = {
                    onDismiss()
                    onRate(rating)
                }
            )

            Spacer(modifier = Modifier.height(8.dp))
            SelectableButton(
                modifier = Modifier.fillMaxWidth(1f),
                textRes = R.string.rate_app_dialog_cta_remind_later,
                selected = false,
                onClick = {
                    onDismiss()
                    onRemind()
                },
            )
        }
    }
}

/**
 * Star i is filled when i <= rating, so rating 3 with maxRating 5 fills stars 1 to 3 and leaves 4
 * and 5 empty. A rating of 0 or less leaves every star empty.
 */
@Composable
fun RatingBar(
    maxRating: Int = 5,
    rating: Int,
    onRatingChanged: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .selectableGroup()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Taps only report values from 1 to maxRating, and tapping the current star reports the
        // same value again, so tapping never clears the rating to 0.
        for (i in 1..maxRating) {
            val icon = if (i <= rating) painterResource(com.app.AdTranquilityPro.R.drawable.ic_rating_selected_star)
                       else painterResource(com.app.AdTranquilityPro.R.drawable.ic_rating_unselected_star)
            // A dedicated source with indication null removes the press ripple from each star.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { onRatingChanged(i) }
                    .width(40.dp)
                    .height(40.dp),
                tint = RatingStarColor
            )
            // Gaps go only between stars, so five 40dp stars take 5*40 + 4*8 = 232dp.
            if (i < maxRating) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}
