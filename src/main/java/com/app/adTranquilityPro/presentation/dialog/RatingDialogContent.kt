/*
 * Defers drawing a RatingBar with the given maximum, current rating and change callback until the
 * object is invoked inside composition.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable

internal class RatingDialogContent(
    private val rating: Int,
    private val maxRating: Int,
    private val onRatingChanged: (Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        RatingBar(maxRating = maxRating, rating = rating, onRatingChanged = onRatingChanged)
    }
}
