/*
 * Long-click callback that forwards OnItemLongClick, carrying the captured item's id, to onAction
 * each time it is invoked.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiAction

internal class ItemLongClickAction(
  private val onAction: (UiAction) -> Unit,
  private val item: BlockedSpamViewModel.SpamItem
) : Function0<Unit> {
  public override operator fun invoke() {
    onAction(UiAction.OnItemLongClick(item.id))
  }
}
