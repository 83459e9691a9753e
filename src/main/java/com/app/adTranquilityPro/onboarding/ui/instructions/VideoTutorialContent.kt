package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.Composable

// Empty composable content.
val videoTutorialContent: @Composable () -> Unit = {}
