/*
 * Acts as a no-argument click handler whose target is read by kind: for kind 0 it is a UI-action
 * callback, and for any other kind it is a Compose integer state used as a click counter.
 */
package com.app.adTranquilityPro.presentation.settings

import androidx.compose.runtime.MutableIntState

class SettingsClickHandler(
    private val onClick: () -> Unit,
    private val target: Any,
    private val kind: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val uiAction = target as (SettingsContract.UiAction) -> Unit
                // onClick runs before the detail-opened action is sent.
                onClick()
                uiAction(SettingsContract.UiAction.OnSubscriptionDetailOpened)
            }

            else -> {
                // Fires the callback on every fifth click, then starts counting again.
                val clickCount = target as MutableIntState
                clickCount.intValue++
                if (clickCount.intValue == 5) {
                    onClick()
                    // Resetting to zero means the next trigger needs five more clicks.
                    clickCount.intValue = 0
                }
            }
        }
    }
}
