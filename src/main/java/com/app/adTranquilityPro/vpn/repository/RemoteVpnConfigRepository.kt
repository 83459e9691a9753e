/*
 * Fetches VPN server lists and configs from VpnApi, wrapping each call in
 * Result.fromAsyncResponse. On success, configs go through VpnConfigConverter and servers are
 * mapped directly into domain models. Failures are passed on unchanged as Result.failure.
 */
package com.app.adTranquilityPro.vpn.repository

import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.api.request.VpnConfigRequest
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

class RemoteVpnConfigRepository(
    private val api: VpnApi,
    private val converter: VpnConfigConverter
) : VpnConfigRepository {

    /**
     * serverIds must not be empty, because first() throws on an empty list.
     */
    override suspend fun getSelectedVpnConfigs(
        vpnConfigRequest: VpnConfigRequest
    ): Result<List<VpnConfigInfo>> =
        Result.fromAsyncResponse {
            // Only the first selected server is requested
            api.getVpnConfig(vpnConfigRequest.serverIds.first())
        }.fold(
            onSuccess = { asyncResponse ->
                Result.success(converter.toConfigInfos(asyncResponse))
            },
            onFailure = { Result.failure(it) }
        )

    /**
     * Each server entry keeps only its serverId and countryCode. The map keeps the response's
     * order and any duplicates.
     */
    override suspend fun getVpnServers(): Result<List<SrvListItem>> =
        Result.fromAsyncResponse {
            api.getServerList()
        }.fold(
            onSuccess = { asyncResponse ->
                val srvListItems = asyncResponse.servers.map { serverDto ->
                    SrvListItem(
                        serverId = serverDto.serverId,
                        countryCode = serverDto.countryCode
                    )
                }
                Result.success(srvListItems)
            },
            onFailure = { Result.failure(it) }
        )

    /**
     * Follows the same conversion path as getSelectedVpnConfigs, but the API call takes no server
     * id.
     */
    override suspend fun getVpnConfigs(): Result<List<VpnConfigInfo>> =
        Result.fromAsyncResponse {
            api.getVpnConfigs()
        }.fold(
            onSuccess = { asyncResponse ->
                Result.success(converter.toConfigInfos(asyncResponse))
            },
            onFailure = { Result.failure(it) }
        )
}
