package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Advances the pager every 15 seconds for as long as the caller's coroutine is active.
internal suspend fun autoSwipeTimer(
    coroutineScope: CoroutineScope, pagerState: PagerState, pageItems: List<Int>
) {
    // The first swipe also waits a full 15 seconds.
    delay(15000)
    while (true) {
        // Launched separately so a slow scroll animation never delays the next tick.
        coroutineScope.launch {
            advancePage(pagerState, pageItems)
        }
        delay(15000)
    }
}
