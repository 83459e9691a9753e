/*
 * Renders the change-location screen title from a string resource in bold at 18 sp, kept as one
 * shared top-level composable value.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R

internal val ChangeVpnLocationHeaderLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.change_vpn_location_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}
