/*
 * Drives the VPN location screen by loading the server list, mirroring the selected server and
 * connection status into UiState, and switching servers on request. A switch records the target as
 * the pending location, then disconnects, fetches that server's configs and reconnects. On each
 * status update, the selected code is compared with the pending one to decide whether a custom
 * location became active, and the pending code is cleared on connect. When internet returns and
 * the VPN was last on, a pending switch is retried.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.withContext

class ChangeVpnLocationViewModel(
    private val vpnInteractor: VpnInteractor,
    private val appDataRepository: AppDataRepository,
    analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor
) : ViewModel(),
    MVI<ChangeVpnLocationContract.UiState, ChangeVpnLocationContract.UiAction, ChangeVpnLocationContract.SideEffect> by MVIDelegate(
        ChangeVpnLocationContract.UiState(false, false, emptyList(), null, null, null, null, false)
    ) {

    /**
     * Latest disconnect step of a switch; each new switch cancels the previous one under the view
     * model's lock before replacing it.
     */
    private var srvJob: Deferred<Job>? = null

    init {
        analyticsEventTrackerInteractor.sendChangeVPNLocationClickedEvent()

        viewModelScope.launch {
            updateState {
                copy(isLoading = true)
            }
            withContext(Dispatchers.IO) {
                // The callback fills the list and ends loading; the offline branch below is the
                // only other place that clears isLoading.
                vpnInteractor.loadVpnServers { srvList ->
                    updateState {
                        copy(countries = srvList, isLoading = false)
                    }
                }
            }
        }


        viewModelScope.launch {
            vpnInteractor.selectedSrvConfig.collectLatest {
                updateState {
                    // A null config clears the selected code.
                    copy(selectedCountryCode = it?.countryCode)
                }
            }
        }


        viewModelScope.launch {
            vpnInteractor.observeSelectedSrv().asFlow().collectLatest {
                // "uk" is stored under the ISO code "gb"
                val selectedCountryCode = state.value.selectedCountryCode
                    ?.let { code ->
                        if (code == "uk") {
                            "gb"
                        } else {
                            code
                        }
                    }
                val connectingCountryCode = state.value.connectingCountryCode
                // Custom when a pending code exists and differs from the selected one: selected
                // "uk" becomes "gb", pending "de" gives true and newLocation "de", while pending
                // "gb" gives false and keeps "gb".
                val isCustomLocation =
                    selectedCountryCode != connectingCountryCode.toString() && connectingCountryCode != null
                val newLocation = if (isCustomLocation) {
                    connectingCountryCode.toString()
                } else {
                    selectedCountryCode
                }

                // The level is matched case-insensitively; only a connected status clears the
                // pending code and may raise the effect, and any other level just updates the
                // shown location.
                if (it.level.equals("LEVEL_CONNECTED", true)) {
                    updateState {
                        copy(
                            selectedCountryCode = newLocation,
                            shouldResetCustomLoc = isCustomLocation,
                            connectingCountryCode = null
                        )
                    }
                    if (connectingCountryCode != null) {
                        emitSideEffect(ChangeVpnLocationContract.SideEffect.OnConnected(newLocation.toString()))
                    }
                } else {
                    updateState {
                        copy(selectedCountryCode = newLocation)
                    }
                }
            }
        }

        viewModelScope.launch {
            appDataRepository.internetConnectedFlow.distinctUntilChanged().collectLatest {
                // Going offline only ends loading; back online with the VPN last on, a pending
                // switch is retried, returning early if its id or code is missing.
                if (!it) {
                    if (state.value.isLoading) {
                        updateState {
                            copy(isLoading = false)
                        }
                    }
                } else {
                    if (appDataRepository.appSharedPreferences.getLastVpnStatus()) {
                        val connectingCountryId =
                            state.value.connectingCountryId ?: return@collectLatest
                        val connectingCountryCode =
                            state.value.connectingCountryCode ?: return@collectLatest
                        changeVpnSrv(connectingCountryId, connectingCountryCode)
                        // Only the code is cleared here; connectingCountryId stays set.
                        updateState {
                            copy(connectingCountryCode = null)
                        }
                    }
                }
            }
        }
    }


    fun cancelSrvJob() {
        srvJob?.cancel()
    }

    /**
     * Records the target first so the status observer and the reconnect retry see it as pending,
     * then starts the switch.
     */
    override fun handleAction(uiAction: ChangeVpnLocationContract.UiAction) {
        if (uiAction is ChangeVpnLocationContract.UiAction.OnVpnSrvChanged) {
            updateState {
                copy(connectingCountryCode = uiAction.code, connectingCountryId = uiAction.id)
            }
            changeVpnSrv(uiAction.id, uiAction.code)
        }
    }


    private fun changeVpnSrv(id: String, code: String) = viewModelScope.launch(Dispatchers.IO) {
        vpnInteractor.selectServer(id, code)
        // Locking on the view model keeps concurrent switches from interleaving their read, cancel
        // and overwrite of srvJob.
        val job = synchronized(this@ChangeVpnLocationViewModel) {
            srvJob?.cancel()
            async {
                viewModelScope.launch {
                    vpnInteractor.disconnect()
                }
            }.also { srvJob = it }
        }
        // This await hands back the launched disconnect Job, which is joined before reconnecting;
        // cancelSrvJob cancels this same Deferred.
        job.await().join()
        // The selected id becomes the first fetched config's serverId, or null when the list is
        // empty.
        vpnInteractor.fetchRemoteSelectedConfigs(id) {
            updateState {
                copy(selectedCountryId = it.firstOrNull()?.serverId)
            }
        }
        vpnInteractor.connectVpn(true)

    }
}
