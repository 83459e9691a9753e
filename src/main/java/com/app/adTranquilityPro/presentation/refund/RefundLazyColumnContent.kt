/*
 * Builds the content block for the refund screen's LazyColumn. The whole form sits in one list
 * item, and the screen's state, action callback, focus, keyboard and scroll handles pass unchanged
 * to RefundScreenItem.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a LazyListScope extension instead of emitting items itself, so the caller passes the
 * result as a LazyColumn content block. The focus and line-count holders are shared mutable
 * objects, so writes made inside the item are seen by the caller too.
 */
internal fun RefundLazyColumnContent(
    uiState: RefundContract.UiState,
    onUiAction: (RefundContract.UiAction) -> Unit,
    isSearchFocused: MutableState<Boolean>,
    focusRequester: FocusRequester,
    textInputLineCount: MutableIntState,
    coroutineScope: CoroutineScope,
    lazyColumnState: LazyListState,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): LazyListScope.() -> Unit =
    {
        item {
            RefundScreenItem(
                uiState = uiState,
                onUiAction = onUiAction,
                isSearchFocused = isSearchFocused,
                focusRequester = focusRequester,
                textInputLineCount = textInputLineCount,
                coroutineScope = coroutineScope,
                lazyColumnState = lazyColumnState,
                focusManager = focusManager,
                keyboardController = keyboardController,
            )
        }
    }
