/*
 * Draws the privacy shield settings title. Unlike the change-location header, it sets
 * InterFontFamily and a 25 sp line height, so the two headers differ in font and spacing.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily

internal val PrivacyShieldSettingsHeaderLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.privacy_shield_settings_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = InterFontFamily,
        lineHeight = 25.sp,
    )
}
