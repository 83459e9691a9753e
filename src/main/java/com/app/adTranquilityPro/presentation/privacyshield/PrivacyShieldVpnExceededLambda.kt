/*
 * Draws the VPN-usage-exceeded notice: a bold Error-colored title above a smaller message in
 * Neutral800, on a full-width TertiaryDark block. PrivacyShieldCardLambda places it inside an
 * outlined card.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.TertiaryDark

internal val PrivacyShieldVpnExceededLambda: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .background(TertiaryDark, RectangleShape)
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(id = R.string.privacy_shield_vpn_usage_exceeded_title),
            color = Error,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = InterFontFamily,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // No font family or weight is set, so the message takes them from the surrounding text
        // style, unlike the Inter bold title.
        Text(
            text = stringResource(id = R.string.privacy_shield_vpn_usage_exceeded_message),
            color = Neutral800,
            fontSize = 14.sp,
        )
    }
}
