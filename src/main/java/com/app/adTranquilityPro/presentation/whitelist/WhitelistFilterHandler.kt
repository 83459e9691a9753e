/*
 * Serves as one single-argument function for four whitelist jobs chosen by caseIndex: adding the
 * screen item to a LazyListScope, rebuilding state when a new list arrives, rebuilding it when the
 * search text changes, and forwarding text-field edits. Cases 1 and 2 read the view model's
 * current state and return a copied UiState, while cases 0 and 3 act by side effect and return
 * Unit. payload and captured are cast per case, so each index must come with matching objects.
 */
package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity

internal class WhitelistFilterHandler(
    private val payload: Any,
    private val caseIndex: Int,
    private val captured: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val onAction = payload as (WhitelistContract.UiAction) -> Unit
                val screenState = captured as WhitelistContract.UiState
                val listState = p1 as LazyListScope
                listState.item(contentType = null) {
                    WhitelistScreenItem(
                        screenState = screenState,
                        modifier = Modifier,
                        onAction = onAction,
                    )
                }
                return Unit
            }

            1 -> {
                val normalizedList = payload as List<WhitelistWebsiteEntity>
                val viewModel = captured as WhitelistViewModel
                val currentState = p1 as WhitelistContract.UiState
                // isListEmpty follows the full list, not the filtered one, so a search with no
                // hits still reports a non-empty whitelist.
                val isEmpty = normalizedList.isEmpty()
                val searchFieldValue =
                    viewModel.state.value.searchFieldValue
                val filteredList =
                    if (searchFieldValue.isBlank()) {
                        normalizedList
                    } else {
                        // Matching ignores case: with entries Example.com and news.org and search
                        // text "EXA", only Example.com stays, and blank text such as "  " keeps
                        // the whole list.
                        normalizedList.filter { website ->
                            website.name.contains(searchFieldValue, ignoreCase = true)
                        }
                    }
                return currentState.copy(
                    whitelist = normalizedList,
                    filteredWhitelist = filteredList,
                    isListEmpty = isEmpty,
                )
            }

            2 -> {
                val searchFieldValue = payload as String
                val viewModel = captured as WhitelistViewModel
                val currentState = p1 as WhitelistContract.UiState
                val filteredList =
                    if (searchFieldValue.isBlank()) {
                        // The list comes from the view model's stored state rather than from p1,
                        // and the new search text is saved next to the result.
                        viewModel.state.value.whitelist
                    } else {
                        viewModel.state.value.whitelist.filter { website ->
                            website.name.contains(searchFieldValue, ignoreCase = true)
                        }
                    }
                return currentState.copy(
                    searchFieldValue = searchFieldValue,
                    filteredWhitelist = filteredList,
                )
            }

            else -> {
                val onSearchTextChanged = payload as (String) -> Unit
                val textFieldValue = captured as MutableState<TextFieldValue>
                val newValue = p1 as TextFieldValue
                // The field state takes the full value, selection included, while the callback
                // receives only the plain text.
                textFieldValue.value = newValue
                onSearchTextChanged(newValue.annotatedString.text)
                return Unit
            }
        }
    }
}
