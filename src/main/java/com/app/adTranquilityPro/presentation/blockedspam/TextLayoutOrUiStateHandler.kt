package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiState

// mode 0: captured is the text-overflow state, the argument a TextLayoutResult;
// otherwise: captured is the new blocked spam list, the argument the UiState to update.
internal class TextLayoutOrUiStateHandler(
  private val mode: Int,
  private val captured: Any
) : Function1<Any, Any> {
  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(p1: Any): Any = when (mode) {
    0 -> {
      val isTextOverflow = captured as MutableState<Boolean>
      val textLayoutResult = p1 as TextLayoutResult
      // Counts as overflow when the text wraps past one line or is visually clipped.
      isTextOverflow.value = textLayoutResult.lineCount > 1 || textLayoutResult.hasVisualOverflow
      // Returns Unit so the layout callback fits the shared Any-returning signature.
      Unit
    }
    else -> {
      // Leaves edit mode with isRemoveAll set and the selection emptied. Other fields, such as
      // isLoading, are copied unchanged.
      val newBlockedSpam = captured as List<BlockedSpamViewModel.SpamItem>
      (p1 as UiState).copy(isEditing = false, isRemoveAll
          = true, selectedForRemoving = emptyList<BlockedSpamViewModel.SpamItem>(), blockedSpam = newBlockedSpam)
    }
  }
}
