/*
 * Serves as a no-argument click callback whose caseIndex chooses between deleting a whitelist
 * entry and clearing the search field.
 */
package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity

internal class WhitelistClickHandler(
    private val caseIndex: Int,
    private val payload: Any,
    private val handleActions: (Any) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val item = payload as WhitelistWebsiteEntity
                handleActions(WhitelistContract.UiAction.OnDeleteWhitelistWebsite(item))
                return
            }

            else -> {
                val textFieldValue = payload as MutableState<TextFieldValue>
                // Clearing acts only on non-empty text: a field holding "ads" is reset to an empty
                // TextFieldValue and "" is sent to handleActions, while an empty field triggers
                // nothing.
                if (textFieldValue.value.annotatedString.text.isNotEmpty()) {
                    val normalizedValue = TextFieldValue()
                    textFieldValue.value = normalizedValue
                    handleActions("")
                }
                return
            }
        }
    }
}
