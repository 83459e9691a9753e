/*
 * Drives the privacy shield screen's VPN switch and country display. On creation it sends a
 * screen-opened event and reads the premium status once. It then keeps the selected country and
 * the switch flags in step with interactor and repository flows. A switch tap only asks the view
 * for a VPN permission check through a side effect. The VPN is connected or stopped only after
 * OnPermissionGranted arrives, and the direction comes from the switch's current value.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * updateState, state and emitSideEffect come from MVIDelegate, which starts with an initial state
 * of three false flags and one null value.
 */
class PrivacyShieldViewModel(
    private val vpnInteractor: VpnInteractor,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val appDataRepository: AppDataRepository,
    private val settingsInteractor: SettingsInteractor,
    private val eventTrackerInteractor: AnalyticsEventTrackerInteractor,
    private val featuresInteractor: FeaturesInteractor,
) : ViewModel(),
    MVI<
        PrivacyShieldContract.UiState,
        PrivacyShieldContract.UiAction,
        PrivacyShieldContract.SideEffect,
        > by MVIDelegate(PrivacyShieldContract.UiState(false, false, null, false)) {

    init {
        eventTrackerInteractor.sendPSScreenOpenedEvent()

        viewModelScope.launch {
            updateState {
                copy(
                    isPremium = subscriptionInteractor.isPremiumUser(),
                )
            }
        }

        viewModelScope.launch {
            vpnInteractor.countryCodeFlow.collect {
                // An emitted "uk" is stored as "gb", so the country shows under its ISO code.
                // Every other code passes through unchanged.
                val code = if (it == "uk") "gb" else it
                updateState { copy(selectedCountryCode = code) }
            }
        }

        viewModelScope.launch {
            // Both flags take the same running value, so the switch and the private flag agree
            // after each emission.
            appDataRepository.vpnRunningFlow.collect { isVpnOn ->
                updateState { copy(isPrivateEnabled = isVpnOn, isVpnSettingsOn = isVpnOn) }
            }
        }

        viewModelScope.launch {
            // Back online, the switch shows the VPN's running flag. A false emission leaves the current
            // value in place.
            appDataRepository.internetConnectedFlow.collectLatest { isEnabled ->
                if (isEnabled) {
                    updateState { copy(isVpnSettingsOn = isPrivateEnabled) }
                }
            }
        }
    }

    private suspend fun stopVpn() {
        eventTrackerInteractor.sendDisableVpnEvent()
        // Cancels the work tagged "ExceededCheckWorkerTag", which pairs this teardown with
        // scheduleExceededCheckWorker in connectVpn.
        featuresInteractor.workManager.cancelAllWorkByTag("ExceededCheckWorkerTag")
        appDataRepository.setVpnRunning(false)
        appDataRepository.setVpnOn(false)
        vpnInteractor.disconnect()
    }

    private suspend fun connectVpn(isFlowDone: Boolean) {
        eventTrackerInteractor.sendEnableVpnEvent()
        featuresInteractor.scheduleExceededCheckWorker()
        // Turning the VPN on also enables the push blocker, and stopVpn does not turn it back off.
        settingsInteractor.setPushBlockerEnabled(true)
        appDataRepository.setVpnRunning(true)
        appDataRepository.setVpnOn(true)
        vpnInteractor.connectVpn(isFlowDone)
    }

    override fun handleAction(uiAction: PrivacyShieldContract.UiAction) {
        when (uiAction) {
            PrivacyShieldContract.UiAction.OnVpnSettingsSwitched -> {
                viewModelScope.launch {
                    emitSideEffect(PrivacyShieldContract.SideEffect.CheckVpnPermission)
                }
            }

            PrivacyShieldContract.UiAction.OnPermissionGranted -> {
                viewModelScope.launch(Dispatchers.IO) {
                    // The switch's current value decides the direction. For example, a switch
                    // showing false means this grant turns the VPN on, and true means it turns the
                    // VPN off. The work runs on the IO dispatcher.
                    val isVpnTurningOn = state.value.isVpnSettingsOn.not()
                    if (isVpnTurningOn) {
                        connectVpn(isFlowDone = false)
                    } else {
                        // Only the off path clears the last-status and combined VPN-and-blocker
                        // flags. connectVpn does not set them.
                        appDataRepository.setLastVpnStatus(false)
                        appDataRepository.setBothVpnAndBlockerEnabled(false)
                        stopVpn()
                    }
                }
            }

            PrivacyShieldContract.UiAction.OnPermissionDenied -> {
                // Without the permission the VPN status stays unchanged
                viewModelScope.launch(Dispatchers.IO) {
                }
            }

            PrivacyShieldContract.UiAction.OnResume -> {
                // When the receiver reports no connection, the state stays as it is.
                // Online, the switch shows the VPN's running flag.
                if (!NotificationNetworkReceiver.isConnected()) {
                    return
                }
                updateState { copy(isVpnSettingsOn = isPrivateEnabled) }
            }
        }
    }
}
