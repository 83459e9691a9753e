/*
 * Closed two-case error result; only Unhandled carries an id.
 */
package com.app.adTranquilityPro.vpn.domain.model

sealed class GettingVpnConfigErrorState {
    data class Unhandled(
        val id: Long
    ) : GettingVpnConfigErrorState()

    data object Handled : GettingVpnConfigErrorState()
}
