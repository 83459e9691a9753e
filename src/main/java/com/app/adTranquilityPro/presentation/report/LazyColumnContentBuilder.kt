/*
 * Supplies the list content for the report screen as a single lazy item that holds the whole
 * screen body. Focus, keyboard, scroll and text line-count state pass through unchanged, so the
 * content can scroll the same list state the caller holds.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction
import com.app.adTranquilityPro.presentation.report.ReportContract.UiState
import kotlinx.coroutines.CoroutineScope

/**
 * The returned lambda captures the arguments of this call, so it must be rebuilt to reflect a new
 * uiState.
 */
fun LazyColumnContentBuilder(
    uiState: UiState,
    uiAction: (UiAction) -> Unit,
    isSearchFocusedDelegate: MutableState<Boolean>,
    focusRequester: FocusRequester,
    textInputLineCountDelegate: MutableIntState,
    coroutineScope: CoroutineScope,
    lazyColumnState: LazyListState,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): LazyListScope.() -> Unit =
    {
        item {
            // Only one item is emitted, so the list's first item is the entire screen.
            ReportScreenContent(
                uiState = uiState,
                uiAction = uiAction,
                isSearchFocusedDelegate = isSearchFocusedDelegate,
                focusRequester = focusRequester,
                textInputLineCountDelegate = textInputLineCountDelegate,
                coroutineScope = coroutineScope,
                lazyColumnState = lazyColumnState,
                focusManager = focusManager,
                keyboardController = keyboardController,
            )
        }
    }
