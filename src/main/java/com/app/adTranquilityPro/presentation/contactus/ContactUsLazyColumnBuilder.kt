/*
 * Fills a lazy list with the contact-us screen content. Its invoke adds exactly one item, and
 * inside that item it builds a ContactUsScreenLambda from every dependency it holds, then calls it
 * at once. The builder itself only carries state and callbacks through to that function. All
 * values are fixed when the builder is constructed, so showing a newer uiState needs a new
 * builder.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

class ContactUsLazyColumnBuilder(
    private val uiState: ContactUsContract.UiState,
    private val isSearchFocused: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val uiAction: (ContactUsContract.UiAction) -> Unit,
    private val textInputLineCount: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val lazyColumnState: LazyListState,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // A new instance is created each time the item's content is composed, and the trailing
            // () runs it right there.
            ContactUsScreenLambda(
                uiState = uiState,
                isSearchFocused = isSearchFocused,
                focusRequester = focusRequester,
                uiAction = uiAction,
                textInputLineCount = textInputLineCount,
                coroutineScope = coroutineScope,
                lazyColumnState = lazyColumnState,
                focusManager = focusManager,
                keyboardController = keyboardController,
            )()
        }
    }
}
