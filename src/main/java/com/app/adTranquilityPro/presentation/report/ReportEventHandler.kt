/*
 * Overloads adapt screen events: a state reducer for choosing a variant, a forwarder turning typed
 * text into InputTextChanged, and a layout callback storing the field's line count.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult
import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction
import com.app.adTranquilityPro.presentation.report.ReportContract.UiState

/**
 * Needs a SelectVariant action for the cast; it clears the text and marks the form valid.
 */
fun ReportEventHandler(uiAction: UiAction): UiState.() -> UiState = {
    copy(
        selectedReviewOption = (uiAction as UiAction.SelectVariant).variant,
        isValid = true,
        textFromInput = "",
    )
}

fun ReportEventHandler(uiAction: (UiAction) -> Unit): (String) -> Unit = { title: String ->
    uiAction(UiAction.InputTextChanged(title))
}

fun ReportEventHandler(textInputLineCountDelegate: MutableIntState): (TextLayoutResult) -> Unit = {
    textInputLineCountDelegate.intValue = it.lineCount
}
