/*
 * Acts as a LazyListScope builder function: calling it packs the selected index, count and both
 * colours into a PagerIndicatorDot and passes that, with count, to LazyListScope.e.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

class PagerIndicatorItems(
    val count: Int,
    val selectedIndex: Int,
    val activeColor: Long,
    val inactiveColor: Long,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val dot = PagerIndicatorDot(selectedIndex, count, activeColor, inactiveColor)
        LazyListScope.e(scope, count, ComposableLambdaImpl(1117933741, dot, true))
    }
}
