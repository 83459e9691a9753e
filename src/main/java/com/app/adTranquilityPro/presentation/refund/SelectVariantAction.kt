/*
 * Wraps a fixed variant into a no-argument click handler that forwards SelectVariant.
 */
package com.app.adTranquilityPro.presentation.refund

class SelectVariantAction(
    private val variant: Int,
    private val uiAction: (RefundContract.UiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        uiAction(RefundContract.UiAction.SelectVariant(variant))
    }
}
