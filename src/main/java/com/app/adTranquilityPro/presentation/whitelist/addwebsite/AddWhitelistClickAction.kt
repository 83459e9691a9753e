/*
 * Turns a kind code into a no-argument click handler that reports to callback with an Any payload.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiAction

class AddWhitelistClickAction(
    val kind: Int,
    val callback: (Any) -> Unit
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Navigate back without a result
            0 -> callback(false)
            else -> callback(UiAction.OnAddWebsiteClicked)
        }
    }
}
