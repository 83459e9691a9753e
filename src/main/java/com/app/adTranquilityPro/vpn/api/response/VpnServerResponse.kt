/*
 * Describes one available server by id, type and country code.
 */
package com.app.adTranquilityPro.vpn.api.response

data class VpnServerResponse (
    val serverId: String,
    val type: String,
    val countryCode: String
)
