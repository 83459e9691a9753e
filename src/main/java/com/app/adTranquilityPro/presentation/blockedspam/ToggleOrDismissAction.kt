package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.runtime.MutableState

// mode 0 toggles the state; any other mode resets it to false.
internal class ToggleOrDismissAction(
  private val state: MutableState<Boolean>,
  private val mode: Int
) : Function0<Unit> {
  public override operator fun invoke() {
    when (mode) {
      // Repeated invokes alternate between true and false; any other mode always ends at false.
      0 -> state.value = state.value.not()
      else -> state.value = false
    }
  }
}
