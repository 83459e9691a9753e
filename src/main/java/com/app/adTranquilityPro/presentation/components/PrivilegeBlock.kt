/*
 * Shows a title followed by up to three checked privilege rows. The two flags decide which rows
 * appear, and a 12dp gap is placed only between rows that are actually shown. Because nothing
 * wraps the children, the caller's layout decides how they stack.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.OnPrimary

/**
 * The "you keep" counterpart of LosePrivilegeView: the title, then a checked row for the spam
 * shield privilege when hasSS and two for the privacy shield privileges when hasPS. Like
 * LosePrivilegeView it emits straight into the caller's layout.
 */
@Composable
fun PrivilegeBlock(title: String, hasSS: Boolean, hasPS: Boolean) {
    // When both flags are false, only the title and the 16dp spacer after it are emitted.
    Text(text = title, style = AppTypography.titleLarge)
    Spacer(modifier = Modifier.height(16.dp))
    if (hasSS) {
        PrivilegeRow(R.string.cancel_and_refund_keeps_private_block_privilege_first_part)
    }
    // The gap between the spam row and the privacy rows is added only when both groups are shown,
    // so a lone group gets no stray leading spacer. For example, hasSS=false and hasPS=true give
    // title, 16dp, row, 12dp, row.
    if (hasSS && hasPS) {
        Spacer(modifier = Modifier.height(12.dp))
    }
    if (hasPS) {
        PrivilegeRow(R.string.cancel_and_refund_keeps_private_block_privilege_second_part)
        Spacer(modifier = Modifier.height(12.dp))
        PrivilegeRow(R.string.cancel_and_refund_keeps_private_block_privilege_third_part)
    }
}

/**
 * Shows one check icon beside a resolved string resource. The icon has a null content description,
 * so accessibility services read only the text.
 */
@Composable
private fun PrivilegeRow(textRes: Int) {
    // Top alignment keeps the 20dp icon level with the first line of text when the text wraps.
    Row(verticalAlignment = Alignment.Top) {
        Icon(Icons.Filled.Check, null, Modifier.size(20.dp), tint = OnPrimary)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            stringResource(textRes),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            style = AppTypography.bodyMedium,
            color = Neutral700,
        )
    }
}
