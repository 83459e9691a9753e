/*
 * Retrofit endpoints for VPN configs and servers; each suspends and returns the raw Response for
 * callers to check.
 */
package com.app.adTranquilityPro.vpn.api

import com.app.adTranquilityPro.vpn.api.response.VpnConfigsResponse
import com.app.adTranquilityPro.vpn.api.response.VpnServerListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface VpnApi {
    @GET("/api/v1/users/vpn")
    suspend fun getVpnConfig(@Query("serverId") serverId: String): Response<VpnConfigsResponse>

    @GET("/api/v1/users/vpn")
    suspend fun getVpnConfigs(): Response<VpnConfigsResponse>

    /**
     * Only page 1, at most 100 servers, is ever requested.
     */
    @GET("/api/v1/users/servers?page=1&limit=100")
    suspend fun getServerList(): Response<VpnServerListResponse>

}
