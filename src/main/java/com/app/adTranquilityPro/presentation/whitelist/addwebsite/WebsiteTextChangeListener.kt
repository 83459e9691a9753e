/*
 * Handles text-field edits by storing the full TextFieldValue, with its cursor and selection, in
 * textState, then passing only the plain text to onAction as OnWebsiteChanged.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiAction

class WebsiteTextChangeListener(
    val textState: MutableState<TextFieldValue>,
    val onAction: (UiAction) -> Unit
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        textState.value = value
        onAction(UiAction.OnWebsiteChanged(value.text))
    }
}
