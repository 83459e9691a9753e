/*
 * Lays out one full-width row that is vertically centred: a location icon, the change-location
 * label and a trailing arrows image, with 8 dp between each. Because it extends ColumnScope, it
 * can only be placed inside a column.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily

internal val PrivacyShieldLocationRowLambda: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and the label both take their color from the neutral_600 resource.
        Icon(
            painter = painterResource(id = R.drawable.ic_location),
            contentDescription = null,
            tint = colorResource(id = R.color.neutral_600),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A weight of 1 gives the label all width left after the padding, spacers, icon and image,
        // which pushes the image to the right edge. For example, in a 360 dp row the label gets
        // 360 minus 24 dp of padding, minus 16 dp of spacers, minus both graphics. A long label
        // wraps instead of moving the image.
        Text(
            text = stringResource(id = R.string.privacy_shield_settings_cta_change_location),
            modifier = Modifier.weight(1f, fill = true),
            color = colorResource(id = R.color.neutral_600),
            fontSize = 16.sp,
            fontFamily = InterFontFamily,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // No tint is given, so the image keeps its drawable's own colors.
        Image(
            painter = painterResource(id = R.drawable.ic_arrows_n),
            contentDescription = null,
        )
    }
}
