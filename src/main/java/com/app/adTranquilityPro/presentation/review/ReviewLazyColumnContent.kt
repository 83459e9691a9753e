/*
 * Fills a lazy column with the review screen by passing the whole UI state, the action callback,
 * the focus and keyboard controllers, the scroll state and the coroutine scope to
 * InternalReviewItem. It is a function object taking LazyListScope, so an instance can be given
 * directly as a LazyColumn's content lambda.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

/**
 * isSearchFocused and textInputLineCount are the caller's mutable state objects, forwarded by
 * reference, so writes made inside InternalReviewItem reach the caller's state.
 */
class ReviewLazyColumnContent(
    private val uiState: InternalReviewContract.UiState,
    private val uiAction: (InternalReviewContract.UiAction) -> Unit,
    private val isSearchFocused: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val textInputLineCount: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val lazyColumnState: LazyListState,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : ( LazyListScope) -> Unit{
    override fun invoke(lazyListScope: LazyListScope) {
        // The whole review content is a single item of the lazy column.
        lazyListScope.item {
            // uiState is a val fixed at construction, so a new instance is needed to render a
            // newer state.
            InternalReviewItem(
                uiState = uiState,
                uiAction = uiAction,
                isSearchFocused = isSearchFocused,
                focusRequester = focusRequester,
                textInputLineCount = textInputLineCount,
                coroutineScope = coroutineScope,
                lazyListState = lazyColumnState,
                focusManager = focusManager,
                keyboardController = keyboardController,
            )
        }
    }
}
