/*
 * Describes the refund screen's data flow. UiState is the snapshot the screen renders, UiAction
 * carries focus, selection, typing and submit events inward, and SideEffect carries the one-off
 * result of a successful submit outward.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.ui.graphics.Color

interface RefundContract {
    /**
     * Each getter in the body only renames a constructor field and holds no state, so copy() must
     * set listOfVariant, selectedReviewOption and the other fields by their constructor names.
     */
    data class UiState(
        val isLoading: Boolean,
        val listOfVariant: List<Int>,
        val selectedReviewOption: Int,
        val isValid: Boolean,
        val textFromInput: String,
        val textInputLabel: Int,
        val progressColor: Color,
        val progressPercentage: Float,
        val planNameStringRes: Int?,
        val shortNameStringRes: Int?,
    ) {
        // The names the screen reads these fields by.
        val reasons: List<Int> get() = listOfVariant
        val selectedReasonIndex: Int get() = selectedReviewOption
        val isFeedbackValid: Boolean get() = isValid
        val feedback: String get() = textFromInput
        val feedbackProgress: Float get() = progressPercentage
        val feedbackProgressTarget: Color get() = progressColor
        val feedbackInfoRes: Int get() = textInputLabel
    }

    sealed interface UiAction {
        data object OnFieldFocus : UiAction

        data object OnSubmit : UiAction

        data class SelectVariant(
            val variant: Int,
        ) : UiAction

        data class InputTextChanged(
            val text: String,
        ) : UiAction
    }

    sealed interface SideEffect {
        /**
         * refundPlanCode is nullable, so any receiver of this event has to handle a successful
         * submit that has no plan code.
         */
        data class OnSubmitSuccess(
            val refundPlanCode: String?,
            val planProvider: String,
            val withinMonth: Boolean,
        ) : SideEffect
    }
}
