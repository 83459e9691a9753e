/*
 * Draws the auto-mirrored back arrow tinted with Primary for the privacy shield screen, as a
 * shared top-level composable value separate from the change-location one.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

internal val PrivacyShieldBackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary,
    )
}
