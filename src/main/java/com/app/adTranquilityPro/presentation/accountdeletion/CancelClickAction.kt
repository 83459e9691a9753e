/*
 * Invoking it sends UiAction.OnClickCancel to the supplied callback, whichever mode it was built
 * with.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

class CancelClickAction(
    private val mode: Int,
    private val uiAction: (AccountDeletionContract.UiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        val action = AccountDeletionContract.UiAction.OnClickCancel
        when (mode) {
            0 -> uiAction(action);
            else -> uiAction(action);
        }
    }
}
