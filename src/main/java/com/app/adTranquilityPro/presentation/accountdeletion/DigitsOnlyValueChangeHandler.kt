package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Implementing Function1 lets an instance be passed directly as a text field's value-change
 * callback.
 */
class DigitsOnlyValueChangeHandler(
    private val uiAction: (AccountDeletionContract.UiAction) -> Unit,
    private val keyboardController: SoftwareKeyboardController?
) : Function1<String, Unit> {
    override operator fun invoke(value: String) {
        // Non-digits are removed, so "12a3" becomes "123".
        val cleaned = value.filter { it.isDigit() }
        uiAction(AccountDeletionContract.UiAction.OnCodeChanged(cleaned))
        // The keyboard is hidden once a full four-digit code has been entered
        if (cleaned.length == 4) keyboardController?.hide()
    }
}
