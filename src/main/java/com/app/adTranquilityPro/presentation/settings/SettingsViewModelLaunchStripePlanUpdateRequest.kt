/*
 * Requests the Stripe plan-update e-mail when the network receiver reports a connection, showing
 * loading around the call; a null or false connection shows the no-connection dialog.
 */
package com.app.adTranquilityPro.presentation.settings

import com.app.adTranquilityPro.presentation.settings.SettingsContract.SideEffect
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import kotlinx.coroutines.coroutineScope

internal suspend fun SettingsViewModel.launchStripePlanUpdateRequest() = coroutineScope {
    if (NotificationNetworkReceiver.isConnected() == true) {
        updateState { setLoading() }
        val result = sendStripePlanUpdateEmailUseCase.invoke()
        updateState { setNotLoading() }
        // A failed send just ends loading with no side effect.
        if (result.isSuccess) {
            emitSideEffect(SideEffect.ShowStripeSubscription)
        }
    } else {
        emitSideEffect(SideEffect.ShowNoConnectionDialog)
    }
}
