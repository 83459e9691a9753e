package com.app.adTranquilityPro.presentation.report

import androidx.compose.ui.graphics.Color

interface ReportContract {
    data class UiState(
        val isLoading: Boolean,
        val listOfVariant: List<Any>,
        val selectedReviewOption: Int,
        val isValid: Boolean,
        val textFromInput: String,
        val textInputLabel: Int,
        val progressColor: Color,
        val progressPercentage: Float
    )

    /**
     * Sealed, so a when over UiAction is exhaustive without an else only if it covers all four
     * cases.
     */
    sealed interface UiAction {
        data class SelectVariant(val variant: Int) : UiAction
        data class InputTextChanged(val text: String) : UiAction
        data object OnFieldFocus: UiAction
        data object OnSubmit: UiAction
    }

    sealed interface SideEffect {

        /**
         * It carries no payload, so all submit successes are equal.
         */
        data object OnSubmitSuccess : SideEffect
    }
}
