/*
 * Packs three Compose callbacks into one function object picked by kind, with captured holding
 * what that branch needs. Each branch casts unchecked, so a captured or value of the wrong class
 * for the chosen kind throws ClassCastException when invoked.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiAction
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiState

class AddWhitelistFieldListener(
    val kind: Int,
    val captured: Any
) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any {
        return when (kind) {
            // Focus change of the search field
            0 -> {
                val isSearchFocused = captured as MutableState<Boolean>
                isSearchFocused.value = (value as FocusState).isFocused
                Unit
            }
            // Keyboard action of the search field
            1 -> {
                val onAction = captured as (UiAction) -> Unit
                onAction(UiAction.OnAddWebsiteClicked)
                Unit
            }
            // UI state update with the entered website
            else -> (value as UiState).copy(website = captured as String, error = null)
        }
    }
}
