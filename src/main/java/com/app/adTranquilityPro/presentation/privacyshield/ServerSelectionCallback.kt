/*
 * Click callback that reports the captured list item's server ID and country code, in that order,
 * to the location-selected handler.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import com.app.adTranquilityPro.vpn.domain.model.SrvListItem

class ServerSelectionCallback(
    val onLocationSelected: (String, String) -> Unit,
    val serverListItem: SrvListItem
) : () -> Unit {

    override fun invoke() {
        onLocationSelected(serverListItem.serverId, serverListItem.countryCode)
    }
}
