/*
 * Backs a screen listing blocked notifications grouped into date sections, with paging, live
 * refresh and multi-select deletion. Startup loads the first page. Resume starts a job that
 * re-queries the repository on each flow emission and appends newer rows. Edit mode, long press
 * and pause stop that job, while cancel, resume and every delete restart it. loadedCount and the
 * MVI state are shared by loading, observing and deleting, and loadMutex serialises the load and
 * observe paths. Results reach the UI as state updates, plus a success-dialog side effect after
 * deletion.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import android.annotation.SuppressLint
import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.extensions.formatDate
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.SideEffect
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiAction
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BlockedSpamViewModel(
    private val notificationsInteractor: NotificationsInteractor,
    val resourceProvider: ResourceProvider,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
    MVI<UiState, UiAction, SideEffect> by MVIDelegate(UiState(false, false, false, emptyList(), emptyList(), emptyList())) {
    /**
     * The single observing coroutine; restartObserving replaces it, and edit, long press, pause
     * and onCleared cancel it.
     */
    private var newBlockedJob: Job? = null

    data class SpamItem(
        val id: Long,
        val name: String,
        val isBlocked: Boolean = false,
        val title: String,
        val text: String,
        val timeLeft: String,
        val isSelected: Boolean = false,
    )

    data class BlockedSpamDateSectionUI(
        val date: String,
        val items: List<SpamItem>,
    )

    /**
     * Number of rows requested per load-more page.
     */
    private val pageSize = 50
    /**
     * Serves as the offset of the next page and as the row limit for an observation refresh. It
     * grows by pageSize per non-empty page and by the new rows the observer finds, and shrinks by
     * the number deleted.
     */
    private var loadedCount = 0
    /**
     * Shared by loadBlockedNotifications and observeNotifications, so a refresh never reads
     * loadedCount or state while a page load is changing them.
     */
    private val loadMutex = Mutex()

    /**
     * Sends the opened event and loads the first page at offset 0; observation only starts later,
     * through OnResume, cancel or a delete.
     */
    init {
        analyticsInteractor.sendBlockedSpamOpenedEvent()
        viewModelScope.launch(Dispatchers.Default) {
            loadBlockedNotifications()
        }
    }

    override fun onCleared() {
        newBlockedJob?.cancel()
    }

    override fun handleAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.OnDeleteClick -> viewModelScope.launch(Dispatchers.Default) {
                deleteNotification()
            }

            is UiAction.OnEditClick -> {
                // Editing starts on "delete all"; selecting an item turns it into "delete selected".
                // Observation stops during selection so arriving rows don't regroup the list under
                // the user. Cancel or resume starts it again.
                updateState {
                    copy(isEditing = true, isRemoveAll = true)
                }
                newBlockedJob?.cancel()
            }

            is UiAction.OnItemCheck -> toggleItemSelection(uiAction.itemId)

            is UiAction.OnCancelClick -> {
                // Cancelling clears every isSelected flag and empties selectedForRemoving; the list is as it
                // was.
                val newDeletionAllowed = state.value.blockedSpam
                    .map { blockedSpamDateSectionUI ->
                        blockedSpamDateSectionUI.copy(
                            items = blockedSpamDateSectionUI.items.map { item ->
                                item.copy(isSelected = false)
                            },
                        )
                    }

                updateState {
                    copy(
                        isEditing = false,
                        isRemoveAll = false,
                        selectedForRemoving = emptyList(),
                        blockedSpam = newDeletionAllowed,
                    )
                }
                restartObserving()
            }

            is UiAction.OnItemLongClick -> {
                // Long press enters selection mode with the pressed item already selected.
                // Example: nothing selected, long press on id 7 gives selectedForRemoving [7] and
                // isEditing true.
                val itemId = uiAction.itemId
                updateState { copy(isRemoveAll = false, isEditing = true) }

                // toggleItemSelection then resets isEditing to whether any item is still selected
                // after the toggle.
                toggleItemSelection(itemId)
                newBlockedJob?.cancel()
            }

            is UiAction.OnDeleteAllClick -> viewModelScope.launch(Dispatchers.Default) {
                deleteNotification()
            }

            is UiAction.OnResume -> restartObserving()

            is UiAction.OnPause -> {
                newBlockedJob?.cancel()
            }

            is UiAction.OnLoadMore -> viewModelScope.launch(Dispatchers.Default) {
                loadBlockedNotifications()
            }
        }
    }

    /**
     * Cancelling first keeps at most one collector alive. Collection starts after a one-second
     * delay. The emitted value is ignored; each emission just triggers a re-query. With
     * collectLatest, a new emission cancels a refresh still in progress.
     */
    private fun restartObserving() {
        newBlockedJob?.cancel()
        newBlockedJob =
            viewModelScope.launch(Dispatchers.Default) {
                delay(1000L)
                notificationsInteractor.getNotificationsFlow().collectLatest {
                    observeNotifications()
                }
            }
    }

    /**
     * Takes one of two paths: delete everything when edit mode began with nothing selected, or
     * delete only the selected ids. Either way observation restarts afterwards.
     */
    private suspend fun CoroutineScope.deleteNotification() {
        analyticsInteractor.sendDeleteNotificationClickEvent()
        val selectedIds = state.value.selectedForRemoving
        val removeAll = state.value.isRemoveAll
        if (selectedIds.isEmpty() && removeAll) {
            // The first value of the notifications flow is passed whole to deleteNotifications.
            val allNotificationIds =
                notificationsInteractor.getNotificationsFlow().first()
            val result = notificationsInteractor.deleteNotifications(allNotificationIds)

            if (result.isSuccess) {
                updateState { copy(blockedNotifications = emptyList(), blockedSpam = emptyList(), selectedForRemoving = emptyList(), isEditing = false, isRemoveAll = false) }
                println("test_log removing all notifications")
                val newDeletionMessage =
                    resourceProvider.getString(R.string.blocked_spam_popup_delete_all_message)
                emitSideEffect(
                    SideEffect.ShowSuccessDialog(newDeletionMessage),
                )
            }

            // This runs whether or not the delete succeeded. Once the list is empty, the next
            // refresh takes every row returned for offset 0 and limit 20, then adds their count to
            // loadedCount.
            loadedCount = 20
            restartObserving()
            return
        }

        // Remaining rows and their sections are computed before deleting but applied only on
        // success. Only loaded rows whose id is selected are passed to the repository.
        val remainingNotifications =
            state.value.blockedNotifications.filterNot { it.id in selectedIds }
        val newBlockedSpam = groupByDate(remainingNotifications)
        val result = notificationsInteractor.deleteNotifications(state.value.blockedNotifications.filter { it.id in selectedIds })

        if (result.isSuccess) {
            updateState {
                copy(
                    blockedSpam = newBlockedSpam,
                    blockedNotifications = remainingNotifications,
                    selectedForRemoving = emptyList(),
                    isEditing = false,
                )
            }
            println("test_log removing ${selectedIds.size} notifications")
            // Example: if nothing remains, the delete-all text is shown; with 3 selected and rows
            // left, the selected message is formatted with "3"; with exactly 1 selected, the
            // single-item text is used.
            val newDeletionMessage =
                if (remainingNotifications.isEmpty()) {
                    resourceProvider.getString(R.string.blocked_spam_popup_delete_all_message)
                } else if (selectedIds.size > 1) {
                    resourceProvider.getFormattedString(
                        R.string.blocked_spam_popup_delete_selected_message,
                        "${selectedIds.size}",
                    )
                } else {
                    resourceProvider.getString(R.string.blocked_spam_popup_delete_one)
                }
            emitSideEffect(
                SideEffect.ShowSuccessDialog(newDeletionMessage),
            )
        }

        // Example: loadedCount 50 and 2 rows deleted gives 48, so the next page is requested from
        // offset 48.
        if (result.isSuccess) loadedCount -= selectedIds.size
        restartObserving()
    }

    /**
     * The mutex keeps overlapping load-more calls and refreshes from requesting the same offset twice.
     */
    private suspend fun loadBlockedNotifications() {
        loadMutex.withLock {
            // Returning inside withLock still releases the mutex, so a skipped call blocks
            // nothing.
            if (state.value.isLoading) return

            updateState { copy(isLoading = true) }
            // Example: the first call reads offset 0 with limit 50 and leaves loadedCount at 50,
            // so the next call reads from 50. An empty page leaves loadedCount unchanged and only
            // clears isLoading.
            val offset = loadedCount
            val items =
                notificationsInteractor.notificationsRepository.getPagedNotifications(
                    limit = pageSize,
                    offset = offset,
                )
            if (items.isNotEmpty()) {
                val sortedNotifications =
                    (state.value.blockedNotifications + items).sortedBy { it.id }.reversed()
                val newBlockedSpam = groupByDate(sortedNotifications)

                updateState {
                    copy(
                        blockedSpam = newBlockedSpam,
                        isLoading = false,
                        blockedNotifications = blockedNotifications + items,
                    )
                }
                loadedCount += pageSize
            } else {
                updateState { copy(isLoading = false) }
            }
        }
    }

    /**
     * Re-reads the first loadedCount rows from offset 0. When rows are already loaded, it keeps
     * only those with an id above the current maximum; maxOf is safe because this branch requires
     * a non-empty list. Example: loaded ids 1 to 50, query returns 52 and 51, both are appended
     * and loadedCount rises by 2.
     */
    private suspend fun observeNotifications() {
        loadMutex.withLock {
            val oldItems = 0
            val limit = loadedCount
            val newItems =
                notificationsInteractor.notificationsRepository.getPagedNotifications(
                    offset = oldItems,
                    limit = limit,
                )
            if (state.value.blockedNotifications.isNotEmpty()) {
                val diff = newItems.filter {
                    it.id > state.value.blockedNotifications.maxOf { notification ->
                        notification.id
                    }
                }

                if (diff.isNotEmpty()) {
                    updateBlockedNotifications(state.value.blockedNotifications + diff)
                    loadedCount += diff.size
                }
            } else {
                // With nothing loaded, every returned row is taken as-is.
                updateBlockedNotifications(newItems)
                loadedCount += newItems.size
            }
        }
    }

    /**
     * The stored list keeps its given order; only the sections use the id-descending copy.
     */
    private fun updateBlockedNotifications(notifications: List<Notification>) {
        val sortedNotifications = notifications.sortedBy { it.id }.reversed()
        val newBlockedSpam = groupByDate(sortedNotifications)

        updateState {
            copy(
                blockedSpam = newBlockedSpam,
                blockedNotifications = notifications,
            )
        }
    }

    /**
     * groupBy keeps first-appearance order, so sections and their items follow the input order.
     * Every item is built unselected and null fields become empty strings, so regrouping discards
     * any selection.
     */
    private fun groupByDate(sortedNotifications: List<Notification>): ArrayList<BlockedSpamDateSectionUI> =
        sortedNotifications
            .groupBy {
                formatDate(
                    "EEE, dd MMMM",
                    it.postedTimeMillis,
                )
            }.map { (date, items) ->
                BlockedSpamDateSectionUI(
                    date = date,
                    items =
                        items.map { notification ->
                            SpamItem(
                                id = notification.id,
                                name = notification.packageName ?: "",
                                isBlocked = false,
                                title = notification.title ?: "",
                                text = notification.message ?: "",
                                timeLeft = getFormattedTime(notification),
                                isSelected = false,
                            )
                        },
                )
            }.let { ArrayList(it) }

    /**
     * Flips isSelected in the sections and adds or removes the id in selectedForRemoving, keeping
     * the two in step. isRemoveAll is always cleared. Example: selected [3], toggling 3 gives an
     * empty list and isEditing false, which leaves selection mode.
     */
    private fun toggleItemSelection(itemId: Long) {
        val updatedList =
            state.value.blockedSpam
                .map { blockedSpamDateSectionUI ->
                    blockedSpamDateSectionUI.copy(
                        items =
                            blockedSpamDateSectionUI.items.map { item ->
                                if (item.id == itemId) {
                                    item.copy(isSelected = !item.isSelected)
                                } else {
                                    item
                                }
                            },
                    )
                }

        val isDeletionAllowed = updatedList.any { it.items.any { item -> item.isSelected } }
        val selectedIdList = state.value.selectedForRemoving.toMutableList()
        if (selectedIdList.contains(itemId)) {
            selectedIdList.remove(itemId)
        } else {
            selectedIdList.add(itemId)
        }

        updateState {
            copy(
                isEditing = isDeletionAllowed,
                isRemoveAll = false,
                selectedForRemoving = selectedIdList,
                blockedSpam = updatedList,
            )
        }
    }

    @SuppressLint("DefaultLocale")
    private fun getFormattedTime(notification: Notification): String {
        val currentTime = System.currentTimeMillis()
        val postedTime = notification.postedTimeMillis
        val difference = currentTime - postedTime

        val hours = TimeUnit.MILLISECONDS.toHours(difference)
        return if (hours < 1) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(difference)
            resourceProvider.getFormattedString(R.string.blocked_spam_min_ago, minutes)
        } else {
            if (DateUtils.isToday(postedTime)) {
                formatDate("HH:mm", postedTime)
            } else {
                formatDate("MMM dd, yyyy", postedTime)
            }
        }
    }
}
