/*
 * Hands each Boolean from the VPN-run flow to the view model's handleShouldStartVpn.
 */
package com.app.adTranquilityPro.presentation.home

class ShouldStartVpnCollector(
    private val viewModel: HomeViewModel,
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(value: Boolean) {
        viewModel.handleShouldStartVpn(value)
    }
}
