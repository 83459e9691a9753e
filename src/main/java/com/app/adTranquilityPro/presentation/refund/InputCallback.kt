package com.app.adTranquilityPro.presentation.refund

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult

// Kind 0 forwards text changes to the ui action handler; otherwise stores the text layout's line count
class InputCallback(
    private val kind: Int,
    private val target: Any
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        // Kind 0 needs the action handler as target and a String input. Any other pairing throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val uiAction = target as (RefundContract.UiAction) -> Unit
                uiAction(RefundContract.UiAction.InputTextChanged(input as String))
            }
            else -> {
                val textInputLineCount = target as MutableIntState
                textInputLineCount.intValue = (input as TextLayoutResult).lineCount
            }
        }
    }
}
