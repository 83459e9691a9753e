/*
 * Resolves a back press in priority order: it first closes an open video instruction, then either
 * passes the back click to the screen's action handler or navigates back directly.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.MutableState

// Lambda Class for back press handling
internal class BackPressHandler(
  private val exitOnBack: Boolean,
  private val uiAction: (VideoTutorialContract.UiAction) -> Unit,
  private val navigateBack: () -> Unit,
  private val isVideoInstructionShowing: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    when {
      isVideoInstructionShowing.value -> isVideoInstructionShowing.value = false
      !exitOnBack -> uiAction(VideoTutorialContract.UiAction.HandleBackClick)
      else -> navigateBack.invoke()
    }
  }
}
