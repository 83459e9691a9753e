/*
 * Works as an untyped text-field callback that either forwards typed text as InputTextChanged or
 * stores the laid-out line count.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult

// kind 0: target is the uiAction callback; otherwise target is the line count state
class ContactUsTextFieldCallback(
    private val kind: Int,
    private val target: Any,
) : (Any) -> Any? {
    /**
     * Always returns Unit. A value of the wrong type for the kind, such as a non-String for kind
     * 0, throws ClassCastException.
     */
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = target as (ContactUsContract.UiAction) -> Unit
                cb(ContactUsContract.UiAction.InputTextChanged(value as String))
                Unit
            }
            else -> {
                (target as MutableIntState).intValue = (value as TextLayoutResult).lineCount
                Unit
            }
        }
    }
}
