/*
 * Holds two composable lambdas as top-level values: an 18sp semibold Inter header read from a
 * string resource, and a back-arrow icon tinted Primary. Callers can pass the same instance
 * wherever slot content is wanted.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Primary

@JvmField
val headerLambda: @Composable () -> Unit = {
    Text(
        stringResource(R.string.cancel_and_refund_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
    )
}

/**
 * The null contentDescription leaves this icon with no accessibility label of its own.
 */
@JvmField
val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary,
    )
}
