/*
 * Immutable pair of server id and country code, equal by value.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class SelectedSrvConfig(
    val serverId: String,
    val countryCode: String
)
