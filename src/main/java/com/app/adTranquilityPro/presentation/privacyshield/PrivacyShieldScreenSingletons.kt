/*
 * Gathers the privacy shield screen's composable pieces under one object, so callers reuse fixed
 * lambda instances. Each property only points at a top-level value in this package.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PrivacyShieldScreenSingletons {
    val header: @Composable () -> Unit = PrivacyShieldSettingsHeaderLambda
    val backIcon: @Composable () -> Unit = PrivacyShieldBackIconLambda
    val locationRow: @Composable ColumnScope.() -> Unit = PrivacyShieldLocationRowLambda
    /**
     * PrivacyShieldCardLambda also reads this value and uses it as its card body.
     */
    val vpnExceededContent: @Composable ColumnScope.() -> Unit = PrivacyShieldVpnExceededLambda
    val vpnExceededItem: @Composable LazyItemScope.() -> Unit = PrivacyShieldCardLambda
}
