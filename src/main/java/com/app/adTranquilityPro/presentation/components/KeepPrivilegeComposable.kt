/*
 * Stores a privilege block's title and flags and draws them through PrivilegeBlock when invoked.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable

class KeepPrivilegeComposable(
    val isGranted: Boolean,
    val isEnabled: Boolean,
    val title: String
) {
    @Composable
    operator fun invoke() {
        PrivilegeBlock(title, isGranted, isEnabled)
    }
}
