package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.MutableState

/**
 * Shows or hides the pop-up or dialog held in [state]; [variant] selects which one and the value it gets.
 */
class ToggleStateAction(
    private val state: MutableState<Boolean>,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        // Variants 0, 1, 7, 8 and anything above 8 write false, and 2 to 6 write true. The value
        // written never depends on the current state.
        when (variant) {
            0 -> state.value = false // internet connection restored pop-up
            1 -> state.value = false // internet connection lost pop-up
            2 -> state.value = true // Stripe dialog
            3 -> state.value = true // confirm disable all features dialog
            4 -> state.value = true // Stripe dialog
            5 -> state.value = true // delete account dialog
            6 -> state.value = true // Stripe delete account confirmation dialog
            7 -> state.value = false // Stripe dialog
            8 -> state.value = false // confirm disable all features dialog
            else -> state.value = false // Stripe delete account confirmation dialog
        }
    }
}
