/*
 * Holds a reusable composable that draws the auto-mirrored back arrow tinted Primary, with a null
 * content description so the icon is treated as decorative.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.app.adTranquilityPro.presentation.ui.Primary

internal object BackIconLambda {
    val lambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Primary,
        )
    }
}
