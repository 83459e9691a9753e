/*
 * Adapts a MutableIntState into an (Int) -> Unit callback that stores each rating it receives.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.MutableIntState

internal class RatingSetter(private val ratingState: MutableIntState) : (Int) -> Unit {
    override fun invoke(rating: Int) {
        ratingState.intValue = rating
    }
}
