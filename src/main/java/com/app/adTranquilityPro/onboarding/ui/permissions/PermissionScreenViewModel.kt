/*
 * Drives the onboarding permission screen by turning UI actions into repository writes, analytics
 * events and navigation side effects. At creation it sends an opened event and stores which of the
 * spam and privacy plans are active. Only autostart handling reads that state; resume handling
 * reads the plan info from preferences again. Navigation effects are emitted from coroutines
 * launched in viewModelScope, while repository writes run directly inside handleAction.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PermissionScreenViewModel(
    val subscriptionInteractor: SubscriptionInteractor,
    private val appDataRepository: AppDataRepository,
    private val permissionChecker: PermissionChecker,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
    MVI<PermissionContract.UiState, PermissionContract.UiAction, PermissionContract.SideEffect> by MVIDelegate(
        PermissionContract.UiState(false, false)
    ) {

    /**
     * The delegate starts with both flags false until this update replaces them with the stored
     * plan status; init runs once per view model, so the opened event is sent once per instance.
     */
    init {
        analyticsEventTrackerInteractor.sendPermissionScreenOpenedEvent()
        updateState {
            PermissionContract.UiState(
                hasSpamPlan = subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive(),
                hasPrivacyPlan = subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive()
            )
        }
    }

    override fun handleAction(uiAction: PermissionContract.UiAction) {
        when (uiAction) {
            is PermissionContract.UiAction.OnPermissionStateChange -> {
                // Any permission toggle clears the notification-permission flag. The next OnResume sets it again from
                // the notification setting.
                appDataRepository.setNotificationPermissionGranted(false)
            }

            PermissionContract.UiAction.OnHandleAutoStartPermission -> {
                // Example: with no spam plan, a privacy plan and a device isKnownOemDevice
                // rejects, the action goes home; with a spam plan or a known OEM device it does
                // nothing.
                if (state.value.hasSpamPlan || isKnownOemDevice()) return
                if (state.value.hasPrivacyPlan) {
                    viewModelScope.launch {
                        emitSideEffect(PermissionContract.SideEffect.NavigateToHomeScreen)
                    }
                }
            }

            is PermissionContract.UiAction.OnResume -> {
                // The first branch skips the SS switch for a privacy-only plan. Example: privacy
                // only, notifications granted, autostart on, SS off, so it goes home; no active
                // plan with all three switches on fails the first test and goes home through the
                // second.
                viewModelScope.launch {
                    // A privacy-only plan needs notifications and autostart; otherwise the SS switch is required too
                    if (!subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive() &&
                        subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive() &&
                        uiAction.isNotificationPermissionGrantedReal && uiAction.isAutostartSwitchSelectedReal
                    ) {
                        emitSideEffect(PermissionContract.SideEffect.NavigateToHomeScreen)
                    } else if (uiAction.isNotificationPermissionGrantedReal && uiAction.isSSSwitchSelectedReal && uiAction.isAutostartSwitchSelectedReal) {
                        emitSideEffect(PermissionContract.SideEffect.NavigateToHomeScreen)
                    }
                }
                // This write does not wait for the launched check; it stores the live notification
                // setting, replacing the false written by OnPermissionStateChange.
                appDataRepository.setNotificationPermissionGranted(
                    permissionChecker.areNotificationsEnabled()
                )
            }

            is PermissionContract.UiAction.SendAutoStartStatusEvent -> {
                // The three Send actions only forward the flag to analytics and leave state
                // untouched.
                analyticsEventTrackerInteractor.sendAutoStartStatusEvent(uiAction.isGranted)
            }

            is PermissionContract.UiAction.SendSpamBlockingStatusEvent -> {
                analyticsEventTrackerInteractor.sendSpamBlockingStatusEvent(uiAction.isGranted)
            }

            is PermissionContract.UiAction.SendInAppNotificationStatusEvent -> {
                analyticsEventTrackerInteractor.sendInAppNotificationStatusEvent(uiAction.isGranted)
            }

            PermissionContract.UiAction.HandleBackClick -> {
                viewModelScope.launch {
                    // The last VPN status decides between returning to the previous screen and jumping to
                    // home.
                    if (appDataRepository.appSharedPreferences.getLastVpnStatus()) {
                        emitSideEffect(PermissionContract.SideEffect.NavigateBack)
                    } else {
                        emitSideEffect(PermissionContract.SideEffect.NavigateToHomeScreen)
                    }
                }
            }
        }
    }
}
