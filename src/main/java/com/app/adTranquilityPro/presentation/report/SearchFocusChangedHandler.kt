/*
 * Builds a focus-change callback that, when focusState.b() is true, scrolls the list to its first
 * item and sends OnFieldFocus, and always mirrors the result of b() into the shared flag.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun SearchFocusChangedHandler(
    coroutineScope: CoroutineScope,
    uiAction: (UiAction) -> Unit,
    lazyColumnState: LazyListState,
    isSearchFocusedDelegate: MutableState<Boolean>,
): (FocusState) -> Unit =
    { focusState: FocusState ->

        if (focusState.b()) {
            // Launched, so OnFieldFocus is sent without waiting for the scroll.
            coroutineScope.launch { scrollToFirstItem(lazyColumnState) }
            uiAction(UiAction.OnFieldFocus)
        }
        isSearchFocusedDelegate.value = focusState.b()
    }
