/*
 * Copies the pageItems entry at the pager's current page into selectedIndex; currentPage must be a
 * valid index into pageItems.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

internal fun updateSelectedIndex(
    pagerState: PagerState,
    pageItems: List<Int>,
    selectedIndex: MutableIntState
) {
    selectedIndex.intValue =
        pageItems[pagerState.currentPage]
}
