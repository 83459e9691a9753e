/*
 * Draws a back-arrow icon tinted with Primary; its null contentDescription leaves it unlabeled for
 * accessibility services.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

@Composable
fun AddWhitelistBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Default.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}
