/*
 * Shows the header text from R.string.add_website_header at 18sp, SemiBold, in InterFontFamily;
 * stringResource resolves it against the current configuration, so it follows the device locale.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily

@Composable
fun AddWhitelistHeader() {
    Text(
        text = stringResource(R.string.add_website_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily
    )
}
