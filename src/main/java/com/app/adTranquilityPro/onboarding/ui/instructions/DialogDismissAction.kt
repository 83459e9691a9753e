/*
 * Dismisses a dialog in one of two ways chosen by caseIndex: indices 0 and 1 set a boolean state
 * to false, and any other index runs a callback; the target must match the index.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.MutableState

// Lambda Class for dialog dismiss
internal class DialogDismissAction(
  private val caseIndex: Int,
  private val target: Any,
) : () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0, 1 -> {
        @Suppress("UNCHECKED_CAST")
        val state = target as MutableState<Boolean>
        state.value = false
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        val action = target as () -> Unit
        action()
      }
    }
  }
}
