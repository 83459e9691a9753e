/*
 * Holds a reusable composable that draws the auto-mirrored back-arrow icon with the Primary tint;
 * contentDescription is null, so accessibility services get no label.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

internal object `IconLambda` {
  public val lambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary,
    )
  }
}
