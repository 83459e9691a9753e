/*
 * Stores the refund dialog's two flags, its price text and three callbacks, then renders
 * RefundPermissionDialog with them in the same positional order when invoked.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable

class RefundPermissionDialogContent(
    private val isPremium: Boolean,
    private val isEnabled: Boolean,
    private val price: String,
    private val onDismiss: () -> Unit,
    private val onRefundClick: () -> Unit,
    private val onButtonClick: () -> Unit,
) {
    @Composable
    operator fun invoke() =
        RefundPermissionDialog(isPremium, isEnabled, price, onDismiss, onRefundClick, onButtonClick)
}
