/*
 * Backs the notification-blocker settings screen through an MVI delegate that holds UI state and
 * emits side effects. At construction it starts two collectors. One mirrors the repository's
 * block-notifications flag into state, shown as on only while system notification permission is
 * granted. The other keeps a cached empty-whitelist preference in step with the observed websites.
 * The switch action writes several repository flags and publishes the blocker state. OnResume
 * starts a blocked-count collector held in pendingJob, and OnPause and onCleared cancel it, so
 * counts refresh only while the screen is resumed.
 */
package com.app.adTranquilityPro.presentation.spamshield

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.data.SavedTimeData
import com.app.adTranquilityPro.app.ui.util.SavedTimeFormatter
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SpamShieldSettingsViewModel(
	private val whitelistRepository: WhitelistWebsiteRepository,
	private val appDataRepository: AppDataRepository,
	private val notificationsInteractor: NotificationsInteractor,
	private val featuresInteractor: FeaturesInteractor,
	private val permissionChecker: PermissionChecker,
	analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
	MVI<SpamShieldContract.UiState, SpamShieldContract.UiAction, SpamShieldContract.SideEffect> by MVIDelegate(
		SpamShieldContract.UiState(
			isLoading = false,
			error = null,
			isNotificationBlockEnabled = false,
			savedTimeData = null,
		),
	) {

	/**
	 * Only one resume collector runs at a time, because OnResume cancels the previous job before
	 * storing the new one.
	 */
	private var pendingJob: Job? = null

	init {
		analyticsEventTrackerInteractor.sendSSScreenOpenedEvent()

		viewModelScope.launch {
			appDataRepository.shouldBlockNotificationsFlow
				.collect { isEnabled ->
					updateState {
						// Permission is checked only when the flag emits, so a permission change
						// alone does not refresh this value.
						copy(
							isNotificationBlockEnabled = isEnabled && permissionChecker.areNotificationsEnabled(),
						)
					}
				}
		}

		viewModelScope.launch(Dispatchers.Default) {
			whitelistRepository
				.observeWebsites()
				.collect { websites ->
					val isEmptyWhitelist = websites.isEmpty()
					val cachedState = appDataRepository.appSharedPreferences.isEmptyWhiteList
					// Writes the preference only when the value differs, which avoids a write on
					// every emission.
					if (isEmptyWhitelist != cachedState) {
						appDataRepository.appSharedPreferences.isEmptyWhiteList = isEmptyWhitelist
					}
				}
		}
	}

	override fun onCleared() {
		pendingJob?.cancel()
	}

	override fun handleAction(uiAction: SpamShieldContract.UiAction) {
		when (uiAction) {
			is SpamShieldContract.UiAction.OnNavigateBack -> {}

			is SpamShieldContract.UiAction.OnNotificationBlockerSwitchChanged -> {
				viewModelScope.launch(Dispatchers.Default) {
					val enabled = permissionChecker.areNotificationsEnabled()
					// Without permission no flags change, and the screen is sent to the permission
					// flow instead.
					if (!enabled) {
						emitSideEffect(SpamShieldContract.SideEffect.NavigateToPermissions)
						return@launch
					}
					val value = uiAction.value
					// The both-VPN-and-blocker flag is cleared when disabling but left unchanged when
					// enabling.
					if (!value) {
						appDataRepository.setBothVpnAndBlockerEnabled(false)
					}
					appDataRepository.setLastBlockedStatus(value)
					appDataRepository.setBlockNotificationsOn(value)
					appDataRepository.setBlockNotification(value)
					featuresInteractor.publishBlockerState(value)
				}
			}

			is SpamShieldContract.UiAction.OnResume -> {
				pendingJob?.cancel()
				pendingJob = viewModelScope.launch(Dispatchers.Default) {
					if (!permissionChecker.areNotificationsEnabled()) {
						// Only this one flag is cleared when permission is missing; the other
						// flags set by the switch keep their values.
						appDataRepository.setBlockNotification(false)
					}
					// This launch is a child of pendingJob, so cancelling pendingJob also stops
					// this collection.
					launch(Dispatchers.Main.immediate) {
						notificationsInteractor.getNotificationsFlow()
							.collectLatest { notificationsList ->
								val isNotificationBlockerEnabled = appDataRepository.shouldBlockNotificationsFlow.first()
								// When blocking is off, savedTimeData keeps its last value rather
								// than being cleared.
								if (isNotificationBlockerEnabled) {
									// For example, 3 current notifications plus a stored count of
									// 7 give 10, shown as "10" and formatted from 310.
									val blockedCount = notificationsList.size.toLong() +
										appDataRepository.appSharedPreferences.getNotificationBlockedCount()

									val numberText = blockedCount.toString()
									val timeText = SavedTimeFormatter.formatHoursMinutes(31 * blockedCount)

									val savedData = SavedTimeData(
										notifCountBlocked = blockedCount,
										blockedNotifications = numberText,
										savedTime = timeText,
									)

									updateState {
										copy(
											isLoading = false,
											savedTimeData = savedData,
										)
									}
								}
							}
					}
				}
			}
			is SpamShieldContract.UiAction.OnPause -> pendingJob?.cancel()
		}
	}
}
