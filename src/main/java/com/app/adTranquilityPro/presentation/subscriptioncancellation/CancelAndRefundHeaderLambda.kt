/*
 * Holds a reusable composable that renders the cancel-and-refund header string at 18 sp and
 * semibold weight, read through stringResource so it follows the current locale.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R

internal object CancelAndRefundHeaderLambda {
    val lambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.cancel_and_refund_header),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
