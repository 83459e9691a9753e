/*
 * Reacts to focus changes of the contact-us text field. On gaining focus it starts an animated
 * scroll of the list to index 0 and sends OnFieldFocus. On every change it copies the focus flag
 * into the shared isSearchFocused state.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContactUsFocusChangeHandler(
    private val coroutineScope: CoroutineScope,
    private val uiAction: (ContactUsContract.UiAction) -> Unit,
    private val lazyColumnState: LazyListState,
    private val isSearchFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // The scroll runs in a launched coroutine, so OnFieldFocus is sent before the
            // animation finishes.
            coroutineScope.launch {
                lazyColumnState.animateScrollToItem(0)
            }
            uiAction(ContactUsContract.UiAction.OnFieldFocus)
        }
        // This also runs when focus is lost, so the flag goes back to false.
        isSearchFocused.value = focusState.isFocused
    }
}
