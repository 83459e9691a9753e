/*
 * Defines two top-level composable lambdas, a semibold 18sp header title taken from string
 * resources and a back arrow tinted with the primary color, each created once and shared by every
 * caller.
 */
package com.app.adTranquilityPro.presentation.whitelist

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

val whitelistHeaderTitle = @Composable {
    Text(
        text = stringResource(R.string.whitelist_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * With a null contentDescription the icon gives accessibility services no label of its own.
 */
val whitelistBackIcon = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}
