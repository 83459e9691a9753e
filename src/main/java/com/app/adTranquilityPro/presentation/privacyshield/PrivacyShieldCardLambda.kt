/*
 * Wraps the usage-exceeded notice in an outlined card with a 1 dp TertiaryContainerDark border,
 * typed as a LazyItemScope extension so it can serve as a lazy list item body.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.TertiaryContainerDark

internal val PrivacyShieldCardLambda: @Composable LazyItemScope.() -> Unit = {
    OutlinedCard(
        modifier = Modifier,
        border = BorderStroke(1.dp, TertiaryContainerDark),
        content = PrivacyShieldScreenSingletons.vpnExceededContent,
    )
}
