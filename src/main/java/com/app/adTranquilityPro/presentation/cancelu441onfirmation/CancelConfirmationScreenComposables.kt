/*
 * Holds two composable lambdas as top-level fields, one showing the cancel-and-refund header at
 * 18sp semibold and one showing a back arrow tinted Primary. @JvmField exposes each as a plain
 * static field rather than behind a getter.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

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

@JvmField

val headerLambda: @Composable
() -> Unit = {
    Text(
        text = stringResource(R.string.cancel_and_refund_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * The arrow comes from the auto-mirrored set, so it flips in right-to-left layouts. The null
 * content description leaves the icon unlabelled for accessibility services.
 */
@JvmField

val backIconLambda: @Composable
() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}
