/*
 * Turns focus changes on the refund field into screen effects; every change, gained or lost, is
 * mirrored into the shared focus flag.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusChangeHandler(
    private val coroutineScope: CoroutineScope,
    private val uiAction: (RefundContract.UiAction) -> Unit,
    private val lazyColumnState: LazyListState,
    private val isSearchFocused: MutableState<Boolean>
)  : (FocusState) -> Unit {
    override fun invoke(newState: FocusState) {
        if (newState.isFocused) {
            // The scroll suspends, so it runs in its own coroutine, and OnFieldFocus below is sent
            // without waiting for the scroll to finish.
            coroutineScope.launch {
                lazyColumnState.refundScreenScrollEffect()
            }
            uiAction(RefundContract.UiAction.OnFieldFocus)
        }
        isSearchFocused.value = newState.isFocused
    }
}
