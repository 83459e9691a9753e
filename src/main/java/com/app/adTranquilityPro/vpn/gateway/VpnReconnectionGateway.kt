/*
 * Contract for reconnection logic: it takes every VPN status change and publishes configs to
 * reconnect with.
 */
package com.app.adTranquilityPro.vpn.gateway

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

import io.reactivex.rxjava3.core.Flowable

interface VpnReconnectionGateway {
    fun onStatusChanged(newStatus: VpnStatusInfo)
    val reconnectionRequests: Flowable<VpnConfigInfo>
}
