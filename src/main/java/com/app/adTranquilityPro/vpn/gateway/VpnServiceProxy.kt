/*
 * Mutable holder for an OpenVPN API service, null until set.
 */
package com.app.adTranquilityPro.vpn.gateway

import de.blinkt.openvpn.api.IOpenVPNAPIService

class VpnServiceProxy {
    var service: IOpenVPNAPIService? = null
}
