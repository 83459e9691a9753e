/*
 * Both String fields are private vars, reachable from outside only through generated members.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class VpnConfigLogItem(
    private var key: String,
    private var values: String
)
