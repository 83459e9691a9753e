/*
 * Defines the report screen's contract: the state it renders, the actions the screen sends back
 * and the one-shot effect fired after a successful submit.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.ui.graphics.Color

interface ReportContract {
    data class UiState(
        val isLoading: Boolean,
        val listOfVariant: List<Int>,
        val selectedReviewOption: Int,
        val isValid: Boolean,
        val textFromInput: String,
        val textInputLabel: Int,
        val progressColor: Color,
        val progressPercentage: Float
    ) {
        // The screen's names for the same values: the progress bar takes its fraction and colour.
        val options: List<Int> get() = listOfVariant
        /**
         * These are getters, not stored properties, so they follow copy() changes to the fields
         * behind them but take no part in equals, hashCode or copy.
         */
        val selectedOption: Int get() = selectedReviewOption
        val text: String get() = textFromInput
        val progressCurrent: Float get() = progressPercentage
        val progressTarget: Color get() = progressColor
        val messageRes: Int get() = textInputLabel
    }

    sealed interface UiAction {
        data class SelectVariant(val variant: Int) : UiAction
        data class InputTextChanged(val text: String) : UiAction
        data object OnFieldFocus: UiAction
        data object OnSubmit: UiAction
    }

    /**
     * OnSubmitSuccess is a data object, so every emission is the same instance and carries no
     * payload, unlike the refund screen's effect of the same name.
     */
    sealed interface SideEffect {

        data object OnSubmitSuccess : SideEffect
    }
}
