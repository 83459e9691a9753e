/*
 * Keeps the VPN tied to a server config, reusing configs cached in preferences while they are
 * under 24 hours old and fetching remote ones otherwise. connectVpn and refreshConnection share
 * one path: wait 300 ms, keep the running profile if the gateway has one for the current country,
 * else use the saved configs, else fetch. A successful fetch stores the list with timestamps under
 * "key_config", selects its first entry through selectServer and passes the list to a
 * ConnectConfigCallback. Server lists follow the same cache-or-fetch rule under "key_servers".
 * Failures go to errorSubject instead of being thrown.
 */
package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.vpn.api.request.VpnConfigRequest
import com.app.adTranquilityPro.vpn.db.ConfigData
import com.app.adTranquilityPro.vpn.db.SrvListData
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.model.GettingVpnConfigErrorState
import com.app.adTranquilityPro.vpn.domain.model.SelectedSrvConfig
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class VpnInteractor internal constructor(
    private val scope: CoroutineScope,
    val gateway: VpnGateway,
    internal val configHolder: CurrentVpnConfigHolder,
    private val prefs:VpnConfigPreferences,
    private val configsUseCase: GetVpnConfigsUseCase,
    private val serversUseCase: GetVpnServersUseCase,
    private val selectedConfigsUseCase: GetSelectedVpnConfigsUseCase,
    val appDataRepository: AppDataRepository
) {

    /**
     * Replays the latest error to each new subscriber, and every error is stamped with the time it
     * was raised.
     */
    val errorSubject: BehaviorSubject<GettingVpnConfigErrorState> = BehaviorSubject.create()
    /**
     * Written only by selectServer, and it stays empty until a server is selected.
     */
    var selectedSrvId = ""
        private set
    val selectedSrvConfig = MutableStateFlow(SelectedSrvConfig("",""))
    val countryCodeFlow = MutableStateFlow("")

    /**
     * With forceConnect false, returns at once when the gateway already runs a profile for the
     * current country code. In every other case it disconnects and reconnects on the IO
     * dispatcher.
     */
    fun connectVpn(forceConnect:Boolean) {
        if (gateway.isRunning() && gateway.hasProfile(configHolder.getCurrentConfigInfo().countryCode)) {
            if (!forceConnect) {
                return
            }
        }
        disconnect()
        // Launched in a new scope, so cancelling the injected scope does not cancel this work.
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            // The status is checked again 300 ms after disconnect() was called. If a matching
            // profile still runs, only the selection state is refreshed.
            if (gateway.isRunning() && gateway.hasProfile(configHolder.getCurrentConfigInfo().countryCode)) {
                selectServer(
                    configHolder.getCurrentConfigInfo().serverId,
                    configHolder.getCurrentConfigInfo().countryCode
                )
                return@launch
            }
            // refreshConnection builds the same callback with true as its first argument.
            val callback = ConnectConfigCallback(false,this@VpnInteractor)
            val savedConfigs = prefs.loadConfigs()
            if (savedConfigs.isEmpty()) {
                fetchRemoteConfigs(callback)
                return@launch
            }
            // Age comes from the first saved entry, and toHours truncates. For example, 23 h 59
            // min gives 23, so the cache is reused, while 24 h 0 min gives 24, so configs are
            // fetched.
            val isMoreThan24h =
                TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - savedConfigs.first().timeStamp) >= 24
            if (isMoreThan24h) {
                fetchRemoteConfigs(callback)
            } else {
                // The first cached config becomes the selected server before the whole cached list
                // is handed to the callback.
                selectServer(savedConfigs.first().configInfo.serverId, savedConfigs.first().configInfo.countryCode)
                callback.invoke(savedConfigs.map { it.configInfo })
            }

        }


    }

    /**
     * Records the current network state every time, but reconnects only when the last saved VPN
     * status is on.
     */
    fun refreshConnection() {
        val notConnected = !NotificationNetworkReceiver.isConnected()
        appDataRepository.setInternetConnected(!notConnected)
        if (appDataRepository.appSharedPreferences.getLastVpnStatus()) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(300)
                // This repeats the connectVpn path, except that the current connection is never
                // disconnected first.
                if (gateway.isRunning() && gateway.hasProfile(configHolder.getCurrentConfigInfo().countryCode)) {
                    selectServer(
                        configHolder.getCurrentConfigInfo().serverId,
                        configHolder.getCurrentConfigInfo().countryCode
                    )
                    return@launch
                }
                val callback = ConnectConfigCallback(true,this@VpnInteractor)
                val savedConfigs = prefs.loadConfigs()
                if (savedConfigs.isEmpty()) {
                    fetchRemoteConfigs(callback)
                    return@launch
                }
                val isMoreThan24h =
                    TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - savedConfigs.first().timeStamp) >= 24
                if (isMoreThan24h) {
                    fetchRemoteConfigs(callback)
                } else {
                    selectServer(savedConfigs.first().configInfo.serverId, savedConfigs.first().configInfo.countryCode)
                    callback.invoke(savedConfigs.map { it.configInfo })
                }

            }
        }

    }


    /**
     * Only asks the gateway to disconnect; selectedSrvId and the flows keep their last values.
     */
    fun disconnect() {
        Timber.i("MIINE")
        Timber.d("disconnect")
        gateway.disconnect()
    }


    /**
     * Both failure and an empty list raise an Unhandled error and save nothing; in those cases the
     * callback is not invoked.
     */
    suspend fun fetchRemoteConfigs(callback: ConnectConfigCallback) {
        configsUseCase.invoke().onSuccess { list ->
            if (list.isEmpty()) {
                errorSubject.onNext(GettingVpnConfigErrorState.Unhandled(System.currentTimeMillis()))
                return@onSuccess
            }
            // Each entry is stamped with the fetch time, so loadConfigs later measures the 24 h
            // age from it.
            val savedList = list.map { ConfigData(System.currentTimeMillis(), it) }
            val editor = prefs.preferences.edit()
            editor.putString("key_config", prefs.gson.toJson(savedList))
            // commit writes synchronously, so the list is stored before the server is selected and
            // the callback runs.
            editor.commit()
            selectServer(savedList.first().configInfo.serverId, savedList.first().configInfo.countryCode)
            callback.invoke(list)
        }.onFailure {
            errorSubject.onNext(GettingVpnConfigErrorState.Unhandled(System.currentTimeMillis()))
            Timber.e(it)
        }

    }

    /**
     * An empty or missing "key_servers" string counts as no cache; otherwise the JSON is parsed
     * with the type from prefs.getSrvListType().
     */
    suspend fun loadVpnServers(callback: (List<SrvListItem>) -> Unit) {
        val savedServersStr = prefs.preferences.getString("key_servers", "") ?: ""
        val savedList: List<SrvListData> = if (savedServersStr.isEmpty()) {
            listOf()
        } else {
            prefs.gson.fromJson<List<SrvListData>?>(
                savedServersStr,
                TypeToken.get(prefs.getSrvListType()).type
            )!!
        }
        if (savedList.isEmpty()) {
            fetchRemoteVpnServers(callback)
            return
        }
        val isMoreThan24h =
            TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - savedList.first().timeStamp) >= 24
        if (isMoreThan24h) {
            fetchRemoteVpnServers(callback)
        } else {
            callback.invoke(savedList.map { it.configInfo })
        }
    }

    /**
     * Unlike fetchRemoteConfigs, an empty server list is saved and passed to the callback without
     * raising an error.
     */
    suspend fun fetchRemoteVpnServers(callback: (List<SrvListItem>) -> Unit) {
        serversUseCase.invoke().onSuccess { list ->
            val savedList = list.map { SrvListData(System.currentTimeMillis(), it) }
            val editor = prefs.preferences.edit()
            editor.putString("key_servers", prefs.gson.toJson(savedList))
            editor.commit()
            callback.invoke(list)
        }.onFailure {
            errorSubject.onNext(GettingVpnConfigErrorState.Unhandled(System.currentTimeMillis()))
            Timber.e(it)
        }

    }

    /**
     * Requests configs for the single given server id. The result replaces the whole "key_config"
     * entry, so later connects reuse it for up to 24 h.
     */
    suspend fun fetchRemoteSelectedConfigs(serverId: String, callback: (List<VpnConfigInfo>) -> Unit) {
        val config = VpnConfigRequest(mutableListOf(serverId))
        selectedConfigsUseCase.invoke(config).onSuccess { list ->
            val savedList = list.map { ConfigData(System.currentTimeMillis(), it) }
            val editor = prefs.preferences.edit()
            editor.putString("key_config", prefs.gson.toJson(savedList))
            editor.commit()
            selectServer(savedList.first().configInfo.serverId, savedList.first().configInfo.countryCode)
            callback.invoke(list)
        }.onFailure {
            errorSubject.onNext(GettingVpnConfigErrorState.Unhandled(System.currentTimeMillis()))
            Timber.e(it)
        }

    }


    /**
     * distinctUntilChanged suppresses consecutive identical status values from the gateway.
     */
    fun observeSelectedSrv() =
        gateway.observeStatus().distinctUntilChanged()


    /**
     * Updates all three selection holders together. MutableStateFlow.emit never suspends, so
     * runBlocking returns at once, and an unchanged country code is not re-delivered to
     * collectors.
     */
    fun selectServer(srvId: String, countryCode: String) {
        selectedSrvConfig.value = SelectedSrvConfig(srvId,countryCode)
        selectedSrvId = srvId
        runBlocking {
            countryCodeFlow.emit(countryCode)
        }
    }
}
