/*
 * Reports spam blocking as active only when ad blocking is on and the VPN is running.
 */
package com.app.adTranquilityPro.presentation.home

class SpamBlockingCombiner() {
    suspend operator fun invoke(
        isAdBlockingOn: Boolean,
        isVpnRunning: Boolean
    ): Boolean {
        return isAdBlockingOn && isVpnRunning
    }
}
