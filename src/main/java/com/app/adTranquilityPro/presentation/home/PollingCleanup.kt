/*
 * Stops the receiver's pending polling runnable from running by removing it from its shared
 * handler.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.onboarding.receiver.AutoTurnShieldOnReceiver

class PollingCleanup {

    fun removePollingCallbacks() {
        AutoTurnShieldOnReceiver.handler.removeCallbacks(AutoTurnShieldOnReceiver.pollingRunnable)
    }
}
