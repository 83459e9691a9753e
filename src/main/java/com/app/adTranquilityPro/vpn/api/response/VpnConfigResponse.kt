/*
 * Holds one server's connection config as text, keyed by server id.
 */
package com.app.adTranquilityPro.vpn.api.response

data class VpnConfigResponse(
    val serverId: String,
    val type: String,
    val configString: String,
    val countryCode: String
)
