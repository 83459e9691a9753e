/*
 * Defines what the blocked-spam screen and its view model exchange: an immutable UiState snapshot
 * to render, UiAction events sent from the UI and lifecycle, and one-shot SideEffect events such
 * as a success-dialog message.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import com.app.adTranquilityPro.notificationblocker.domain.Notification

interface BlockedSpamContract {

  data class UiState(
      val isLoading: Boolean,
      val isEditing: Boolean,
      val isRemoveAll: Boolean,
      val selectedForRemoving: List<Long>,
      val blockedSpam: List<BlockedSpamViewModel.BlockedSpamDateSectionUI>,
      val blockedNotifications: List<Notification>
  )

  sealed interface UiAction {
    data object OnCancelClick : UiAction
    data object OnDeleteAllClick : UiAction
    data object OnDeleteClick : UiAction
    data object OnEditClick : UiAction
    data object OnPause : UiAction
    data object OnResume : UiAction
    data object OnLoadMore : UiAction
    /**
     * Carries the item id, which matches the Long ids kept in selectedForRemoving.
     */
    data class OnItemCheck(val itemId: Long) : UiAction
    data class OnItemLongClick(val itemId: Long) : UiAction
  }

  sealed class SideEffect {
    data class ShowSuccessDialog(
        val message: String
    ) : SideEffect()
  }
}
