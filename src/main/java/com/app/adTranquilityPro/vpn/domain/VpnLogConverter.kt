package com.app.adTranquilityPro.vpn.domain

/**
 * Declares no members, so instances carry no state or behavior.
 */
class VpnLogConverter
