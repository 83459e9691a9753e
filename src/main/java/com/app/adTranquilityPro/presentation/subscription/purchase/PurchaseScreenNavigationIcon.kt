/*
 * Draws the auto-mirrored back arrow, which flips in right-to-left layouts. It has no
 * accessibility label. Color.Unspecified skips tinting, so the vector keeps its own colors.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun PurchaseScreenNavigationIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.Unspecified
    )
}
