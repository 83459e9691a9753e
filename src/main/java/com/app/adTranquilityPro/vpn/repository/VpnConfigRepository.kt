/*
 * Defines how to load the VPN server list and VPN configs, with each result or failure carried in
 * a Result.
 */
package com.app.adTranquilityPro.vpn.repository

import com.app.adTranquilityPro.vpn.api.request.VpnConfigRequest
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

interface VpnConfigRepository {
    suspend fun getVpnServers(): Result<List<SrvListItem>>
    /**
     * The remote implementation uses only the first selected server id from the request.
     */
    suspend fun getSelectedVpnConfigs(vpnConfigRequest: VpnConfigRequest): Result<List<VpnConfigInfo>>
    suspend fun getVpnConfigs(): Result<List<VpnConfigInfo>>
}
