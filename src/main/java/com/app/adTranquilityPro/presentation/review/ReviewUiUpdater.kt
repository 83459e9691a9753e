package com.app.adTranquilityPro.presentation.review

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult

class ReviewUiUpdater (
    private val kind: Int,
    private val payload: Any,
) : (Any) -> Any {

    // 0: forwards changed input text, 1: stores the input's line count,
    // else: applies a selected variant to the ui state and clears the input.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any = when (kind) {
        // The payload type depends on kind: the uiAction function for 0, a MutableIntState for 1,
        // otherwise a SelectVariant. A mismatch throws ClassCastException.
        0 -> (payload as (InternalReviewContract.UiAction) -> Unit)(
            InternalReviewContract.UiAction.InputTextChanged(p1 as String),
        )
        // Returns Unit, because invoke must yield a value.
        1 -> {
            (payload as MutableIntState).intValue = (p1 as TextLayoutResult).lineCount
            Unit
        }
        else -> (p1 as InternalReviewContract.UiState).copy(
            selectedReviewOption = (payload as InternalReviewContract.UiAction.SelectVariant).variant,
            isValid = true,
            textFromInput = "",
        )
    }
}
