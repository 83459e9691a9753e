/*
 * Defines the review screen's contract: the actions the screen sends in, the immutable state it
 * renders, and the one-off effect that signals a successful submission.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.ui.graphics.Color

class InternalReviewContract {
    sealed interface UiAction {
        data class InputTextChanged(val text: String) : UiAction
        /**
         * The variant is an index into listOfVariant, not a string resource id.
         */
        data class SelectVariant(val variant: Int) : UiAction
        data object OnSubmit : UiAction
        data object OnFieldFocus : UiAction
    }

    data class UiState(
        val isLoading: Boolean,
        val listOfVariant: List<Int>,
        val selectedReviewOption: Int,
        val isValid: Boolean,
        val textFromInput: String,
        val textInputLabel: Int,
        val progressColor: Color,
        val progressPercentage: Float,
    )

    interface SideEffect {
        data object OnSubmitSuccess : SideEffect
    }
}
