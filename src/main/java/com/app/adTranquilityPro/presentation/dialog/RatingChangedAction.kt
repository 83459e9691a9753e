/*
 * Captures a fixed rating so that a no-argument click reports it to onRatingChanged.
 */
package com.app.adTranquilityPro.presentation.dialog

class RatingChangedAction(
    private val rating: Int, private val onRatingChanged: (Int) -> Unit
) : () -> Unit {
    override operator fun invoke() = onRatingChanged(rating)
}
