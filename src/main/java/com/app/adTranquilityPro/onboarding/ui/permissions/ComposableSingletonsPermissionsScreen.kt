/*
 * Holds two fixed composable slots for the permissions screen: one that draws nothing and a back
 * arrow.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

// Content that renders nothing.
@JvmField
val permissionsEmptyContent: @Composable () -> Unit = {}

/**
 * The auto-mirrored arrow flips in right-to-left layouts and is tinted with Primary.
 */
@JvmField
val permissionsBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Primary)
}
