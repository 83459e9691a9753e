/*
 * Provides the review screen's small building blocks: a thin progress track and a tappable option
 * row with a check icon and a label, plus two aliases that forward to them. The track is an outer
 * box with an inner fill whose width is the progress fraction of the outer width. The option row
 * reacts to clicks anywhere in it, shows no press effect, and picks its icon from the checked
 * flag.
 */
package com.app.adTranquilityPro.presentation.review.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Background
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700

// A 4dp high track filled from the start to the fraction [progress].
@Composable
fun ReviewBackgroundBox(
    modifier: Modifier = Modifier,
    progress: Float,
    progressColor: Color = Neutral100,
    trackColor: Color = Background,
    shape: Shape = RoundedCornerShape(16.dp),
) {
    // The caller's modifier comes first; clip comes before both backgrounds, so the rectangular
    // track and the inner fill are cut to the rounded shape.
    Box(
        modifier = modifier
            .clip(shape)
            .background(trackColor, RectangleShape)
            .height(4.dp)
    ) {
        // fillMaxWidth(progress) takes that fraction of the track width: with progress 0.25 on a
        // 200dp track the fill is 50dp wide, while fillMaxHeight matches the 4dp height.
        Box(
            modifier = Modifier
                .background(progressColor, RectangleShape)
                .fillMaxHeight()
                .fillMaxWidth(progress)
        )
    }
}

@Composable
fun ReviewCheckboxRow(
    label: String,
    isChecked: Boolean,
    onClick: () -> Unit,
) {
    // The remembered source, together with indication = null, makes the row clickable with no
    // visual press effect and keeps the same source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 8.dp)
    ) {
        val painter = if (isChecked) {
            painterResource(R.drawable.ic_check_plan)
        } else {
            painterResource(R.drawable.ic_uncheck_plan)
        }
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the label all the width left after the icon and the 8dp spacer, so long
        // labels wrap instead of widening the row.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = Neutral700,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = InterFontFamily,
            lineHeight = 24.sp,
        )
    }
}

// The report and refund screens' names for the same pieces: the 4dp progress track in [color],
// and one selectable option row.
@Composable
fun ReviewProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color,
) = ReviewBackgroundBox(modifier = modifier, progress = progress, progressColor = color)

@Composable
fun ReviewOption(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) = ReviewCheckboxRow(label = text, isChecked = selected, onClick = onClick)
