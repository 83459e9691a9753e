/*
 * Exposes the change-location header and back arrow through one object, so callers pass the same
 * lambda instances every time.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.runtime.Composable

internal object ChangeVpnLocationScreenSingletons {
    val header: @Composable () -> Unit = ChangeVpnLocationHeaderLambda
    val backIcon: @Composable () -> Unit = ChangeVpnLocationBackIconLambda
}
