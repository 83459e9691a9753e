/*
 * Contract for driving the VPN: connecting with or without retry, stopping, querying connected,
 * running and starting state, attaching a service binder, looking up profiles by name, and
 * streaming status updates.
 */
package com.app.adTranquilityPro.vpn.gateway

import android.os.IBinder

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

import io.reactivex.rxjava3.core.Flowable

interface VpnGateway {
    fun connect(configInfo: VpnConfigInfo)
    fun connectWithRetry(configInfo: VpnConfigInfo)
    fun disconnect()
    fun stop()
    fun isConnected(): Boolean
    fun isRunning(): Boolean
    fun isStarting(): Boolean
    fun attachService(binder: IBinder)
    fun resetConnection()
    fun hasProfile(profileName: String): Boolean
    fun observeStatus(): Flowable<VpnStatusInfo>
}
