/*
 * Restores the notification-block setting on resume, then restarts two coroutines in the view
 * model scope. One feeds blocked-notification counts into UI state; the other refreshes the UI
 * from subscription state on the default dispatcher.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.app.ui.data.SavedTimeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun HomeViewModel.onResumeWork() {
    // takeIf yields null when notifications are enabled, so this is true only when they are
    // disabled.
    val isNotificationPermDenied = permissionChecker.areNotificationsEnabled().takeIf { !it } != null

    when {
        isNotificationPermDenied -> appDataRepository.setBlockNotification(false)
        else -> appDataRepository.setBlockNotification(appDataRepository.appSharedPreferences.getLastBlockedStatus())
    }
    // Cancelling before relaunching leaves only one collector running after repeated resumes.
    resumeJob?.cancel()
    resumeJob = viewModelScope.launch { collectNotificationBlocked() }
    activeJob?.cancel()
    activeJob = viewModelScope.launch(Dispatchers.Default) { updateUiByUserSubscriptionState() }
}

internal suspend fun HomeViewModel.collectNotificationBlocked() {
    notificationBlockedFlow.collect { data -> handleSavedTime(data) }
}

internal suspend fun HomeViewModel.handleSavedTime(data: SavedTimeData) {
    if (data.notifCountBlocked > 0) {
        updateState(UiStateReducer(6, data))
    } else {
        updateState(ActionForwarder(12))
    }
}
