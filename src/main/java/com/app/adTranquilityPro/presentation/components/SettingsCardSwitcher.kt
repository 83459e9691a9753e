/*
 * Builds one settings card: a rounded, outlined card with a soft blurred shadow. The top row pairs
 * a bold label with a toggle switch, and a divider separates it from a smaller description line.
 * The `checked` value and the `onToggle` callback are handed straight to `SettingsToggleSwitch`,
 * and this composable keeps no state of its own. `textRes` supplies the bold top label, and
 * `titleRes` supplies the lower description.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.White
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow

@Composable
fun SettingsCardSwitcher(
    textRes: Int,
    titleRes: Int,
    onToggle: (Boolean) -> Unit,
    showAsterisk: Boolean = false,
    checked: Boolean
) {
    // The same value is used for both the x and y shadow offsets, so the shadow falls 2dp right
    // and 2dp down.
    val element = 2.dp
    // One shape is shared by the shadow, the border and the card, so the blurred shadow follows
    // the card's 12dp corners exactly.
    val box = RoundedCornerShape(12.dp)

    OutlinedCard (
        modifier = Modifier.rsBlurShadow(
            radius = 6.dp,
            color = Neutral100.copy(alpha = 0.5f),
            shape = box,
            offset = DpOffset(element, element)
        ),
        border = BorderStroke(1.dp, Neutral100),
        shape = box,
    ) {
        // The first background is applied before the padding, so white fills the whole card,
        // including the 16dp inset around the content.
        Column(
            modifier = Modifier
                .background(White)
                .padding(16.dp)
                .background(White)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // `weight(1f)` gives the label all the width the switch leaves free. A long label
                // therefore wraps onto more lines instead of pushing the switch out of the row.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(textRes))
                        // The asterisk is appended in the error color at the same 16sp size. It
                        // keeps the Bold weight set on the Text as a whole.
                        if (showAsterisk) {
                            withStyle(style = SpanStyle(color = Error, fontSize = 16.sp)) {
                                append("*")
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    color = Neutral700,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = InterFontFamily,
                    lineHeight = 24.sp
                )

                SettingsToggleSwitch(
                    checked = checked,
                    onCheckedChange = onToggle
                )
            }

            // The vertical padding places 12dp above and 12dp below the 1dp line.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 12.dp),
                thickness = 1.dp,
                color = Neutral100
            )

            // The description uses the lighter color and a smaller 14sp size with 20sp line
            // height, and it takes the full card width.
            Text(
                text = stringResource(titleRes),
                color = Neutral600,
                fontSize = 14.sp,
                fontFamily = InterFontFamily,
                lineHeight = 20.sp
            )
        }
    }
}
