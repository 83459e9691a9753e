/*
 * Defines the contact screen's contract: the state it renders, the actions it sends to the view
 * model, and the one-off events it gets back, such as a successful submission.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

interface ContactUsContract {
    data class UiState(
        val isLoading: Boolean,
        val textFromInput: String,
        val isValid: Boolean,
        @StringRes val textInputLabel: Int,
        val progressColor: Color,
        val progressPercentage: Float
    ) {
        // The screen's names for the same values.
        val message: String get() = textFromInput
        val progress: Float get() = progressPercentage
        val helperTextRes: Int get() = textInputLabel
    }

    /**
     * ContactUsViewModel.handleAction branches on each of these three actions.
     */
    sealed interface UiAction {
        data class InputTextChanged(val text: String) : UiAction
        data object OnFieldFocus : UiAction
        data object OnSubmit : UiAction
    }

    sealed interface SideEffect {
        data object OnSubmitSuccess : SideEffect
    }
}
