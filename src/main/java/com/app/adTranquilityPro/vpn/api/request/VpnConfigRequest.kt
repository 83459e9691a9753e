/*
 * Carries a list of server id strings and nothing else.
 */
package com.app.adTranquilityPro.vpn.api.request

data class VpnConfigRequest(
    val serverIds: List<String>
)
