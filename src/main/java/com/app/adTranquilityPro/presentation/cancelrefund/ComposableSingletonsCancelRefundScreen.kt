/*
 * Two stateless composable lambdas for the cancel-and-refund screen, a bold header and a back
 * arrow, kept as values so they can be reused without being rebuilt.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Primary

/**
 * The title comes from a string resource, so it follows the device locale.
 */
internal val headerText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.cancel_and_refund_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The content description is null, so screen readers give this icon no label of its own.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}
