/*
 * Reacts to focus changes of the search input. On gaining focus it launches
 * internalReviewScreenEffect on the list state and sends OnFieldFocus. On every change, including
 * losing focus, it copies isFocused into isSearchFocused.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchFocusChangeHandler (
    private val coroutineScope: CoroutineScope,
    private val uiAction: (InternalReviewContract.UiAction) -> Unit,
    private val lazyColumnState: LazyListState,
    private val isSearchFocused: MutableState<Boolean>,
) : (FocusState) -> Unit{
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // launch returns at once, so OnFieldFocus can be sent before the effect finishes.
            coroutineScope.launch {
                internalReviewScreenEffect(
                    lazyListState = lazyColumnState,
                )
            }
            uiAction(InternalReviewContract.UiAction.OnFieldFocus)
        }
        isSearchFocused.value = focusState.isFocused
    }
}
