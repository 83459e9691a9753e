/*
 * Invoking it sends one settings UI action, chosen by the fixed kind, through the callback.
 */
package com.app.adTranquilityPro.presentation.settings

class SettingsActionDispatcher(
    private val kind: Int,
    private val uiAction: (SettingsContract.UiAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Kinds other than 0 and 1 send the delete-account action.
        when (kind) {
            0 -> uiAction(SettingsContract.UiAction.OnUpdateSubscriptionClick)
            1 -> uiAction(SettingsContract.UiAction.OnPaymentMethodClick)
            else -> uiAction(SettingsContract.UiAction.OnDeleteAccountClick)
        }
    }
}
