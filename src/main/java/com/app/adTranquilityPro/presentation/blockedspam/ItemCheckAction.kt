/*
 * Click callback that sends OnItemCheck with the item's id only when isChecked is true; when it is
 * false, invoking it does nothing.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiAction

internal class ItemCheckAction(
  private val item: BlockedSpamViewModel.SpamItem,
  private val onAction: (UiAction) -> Unit,
  private val isChecked: Boolean
) : Function0<Unit> {
  public override operator fun invoke() {
    if (isChecked) {
      onAction(UiAction.OnItemCheck(item.id))
    }
  }
}
