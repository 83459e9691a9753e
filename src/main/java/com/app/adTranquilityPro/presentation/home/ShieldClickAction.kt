/*
 * Click handler for a shield card; invoking it always calls onShieldClick, whatever the index.
 */
package com.app.adTranquilityPro.presentation.home

internal class ShieldClickAction(
    public val onShieldClick: () -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> { onShieldClick() }
            1 -> { onShieldClick() }
            else -> { onShieldClick() }
        }
    }
}
