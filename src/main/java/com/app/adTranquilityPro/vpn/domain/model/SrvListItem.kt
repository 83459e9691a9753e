/*
 * Same fields as SelectedSrvConfig, yet a separate, non-interchangeable type.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class SrvListItem(
    val serverId: String,
    val countryCode: String
)
