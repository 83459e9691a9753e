/*
 * Value bundling a config string with a country code and server id.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class VpnConfigInfo(
    val config: String,
    val countryCode: String,
    val serverId: String
)
