/*
 * Serves as one callback object for three search-field events, choosing the behaviour by caseIndex
 * and casting captured to the type that case needs.
 */
package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SearchFieldCallbacks(
    private val caseIndex: Int,
    private val captured: Any,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // 0 turns typed text into OnSearchFieldChanged, 1 copies the focus flag into a state, and
        // any other index calls a no-argument action and ignores p1.
        when (caseIndex) {
            0 -> {
                val onAction = captured as (WhitelistContract.UiAction) -> Unit
                val it = p1 as String
                onAction(WhitelistContract.UiAction.OnSearchFieldChanged(it))
                return
            }

            1 -> {
                val isFocused = captured as MutableState<Boolean>
                val it = p1 as FocusState
                isFocused.value = it.isFocused
                return
            }

            else -> {
                val onAction = captured as () -> Unit
                onAction()
                return
            }
        }
    }
}
