/*
 * Draws a pill-shaped on/off switch whose white round thumb slides from the left edge to the right
 * edge when checked is true. The switch keeps no checked state of its own: a tap only reports the
 * opposite value through onCheckedChange, and the thumb moves only once the caller passes the new
 * checked value back in. The thumb's travel distance comes from the track width, the track height
 * and the spacing. An animated spacer in front of the thumb grows to that distance, pushing the
 * thumb across.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.OnBackground
import com.app.adTranquilityPro.presentation.ui.White

/**
 * The track color and the icon inside the thumb both follow checked. The click has no ripple
 * because indication is null.
 */
@Composable
fun SettingsToggleSwitch(
    spacing: Dp = 2.dp,
    width: Dp = 52.dp,
    height: Dp = 32.dp,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The gap between the track edge and the thumb, applied on all four sides by the Row's
    // padding.
    val paddingMin = spacing

    // The thumb diameter is the track height minus the gap on both sides. With the defaults this
    // is 32 - 2*2 = 28dp. It is remembered without keys, so it is computed from the height and
    // spacing of the first composition only.
    val contentSize = remember { mutableStateOf(height - (2 * paddingMin)) }
    val interactionSource = remember { MutableInteractionSource() }
    // Holds the target thumb offset and is rewritten on every recomposition below.
    val padding = remember { mutableStateOf(0.dp) }

    // The offset that puts the thumb against the right edge. With the defaults it is 52 - 28 - 2*2
    // = 20dp, so the thumb ends at 2 + 20 + 28 = 50dp, leaving the 2dp gap to the 52dp edge.
    padding.value = if (checked)
        width - contentSize.value - 2 * paddingMin
    else 0.dp
    // Animates the spacer width between 0dp and the right-edge offset over 300ms with an ease-out
    // curve.
    val offset = animateDpAsState(
        targetValue = if (checked) {
            padding.value
        } else {
            0.dp
        },
        label = "",
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = 0,
            easing = EaseOut
        )
    )

    // A 50 percent corner radius turns the track into a pill and the square thumb into a circle.
    val shape = RoundedCornerShape(50)

    // outer rounded corner
    Box(modifier = Modifier
        .width(width)
        .height(height)
        .clip(shape)
        .background(if (checked) OnBackground else Neutral400)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                onCheckedChange(!checked)
            }
        )) {
        // this row aligns switch to the start and end depending on state
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(spacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // an empty space that pushes switch to end or keeps at start based on animation
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(offset.value)
            )

            // switch
            Box(
                modifier = Modifier
                    .size(contentSize.value)
                    .clip(shape)
                    .background(White), contentAlignment = Alignment.Center
            ) {
                // Shows a check mark tinted like the checked track, or a cross in Neutral500. It
                // has no content description.
                Icon(
                    imageVector = if (checked) Icons.Filled.Check  else Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier.size(SwitchDefaults.IconSize),
                    tint = if (checked) OnBackground else Neutral500
                )
            }
        }
    }
}
