/*
 * Builds a state-transform function that copies one of four screen UiState types, chosen by mode,
 * with new input text, validity, label, progress color and progress percentage. Every branch sets
 * the same five fields and keeps all other fields of the state through copy. The caller must pass
 * a state whose type matches mode, or the cast throws ClassCastException.
 */
package com.app.adTranquilityPro.presentation.contactus

import com.app.adTranquilityPro.presentation.refund.RefundContract
import com.app.adTranquilityPro.presentation.report.ReportContract
import com.app.adTranquilityPro.presentation.review.InternalReviewContract

// mode 0: contact us, 1: refund, 2: report, otherwise internal review
class ContactUsUiStateUpdater(
    private val enabled: Boolean,
    private val newValue: String,
    private val intParam: Int,
    private val longParam: Long,
    private val floatParam: Float,
    private val mode: Int,
) : (Any) -> Any {
    /**
     * Takes newValue before enabled, the reverse of the primary order, and fixes mode at 0. So
     * ContactUsUiStateUpdater("hi", true, 1, 2L, 0.5f) updates a ContactUsContract.UiState.
     */
    constructor(
        newValue: String,
        enabled: Boolean,
        intParam: Int,
        longParam: Long,
        floatParam: Float,
    ) : this(enabled, newValue, intParam, longParam, floatParam, 0)

    override fun invoke(state: Any): Any {
        return when (mode) {
            0 ->
                (state as ContactUsContract.UiState).copy(
                    textFromInput = newValue,
                    isValid = enabled,
                    textInputLabel = intParam,
                    progressColor = longParam,
                    progressPercentage = floatParam,
                )
            1 ->
                (state as RefundContract.UiState).copy(
                    isValid = enabled,
                    textFromInput = newValue,
                    textInputLabel = intParam,
                    progressColor = longParam,
                    progressPercentage = floatParam,
                )
            2 ->
                (state as ReportContract.UiState).copy(
                    isValid = enabled,
                    textFromInput = newValue,
                    textInputLabel = intParam,
                    progressColor = longParam,
                    progressPercentage = floatParam,
                )
            else ->
                (state as InternalReviewContract.UiState).copy(
                    isValid = enabled,
                    textFromInput = newValue,
                    textInputLabel = intParam,
                    progressColor = longParam,
                    progressPercentage = floatParam,
                )
        }
    }
}
