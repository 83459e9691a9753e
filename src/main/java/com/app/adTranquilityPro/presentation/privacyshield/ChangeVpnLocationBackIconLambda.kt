/*
 * Draws the auto-mirrored back arrow tinted with Primary, stored as one top-level composable value
 * that every caller shares.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

internal val ChangeVpnLocationBackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary,
    )
}
