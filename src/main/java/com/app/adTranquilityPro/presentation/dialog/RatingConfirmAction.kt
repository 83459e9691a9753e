/*
 * Confirms a rating by dismissing first and then reporting the state's current value.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.MutableIntState

class RatingConfirmAction(
    private val onDismiss: () -> Unit,
    private val onRate: (Int) -> Unit,
    private val ratingState : MutableIntState,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        // The state is read at click time, so the last value set, for example by RatingSetter, is
        // the one sent.
        onRate(ratingState.intValue)
    }
}
