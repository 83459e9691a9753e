/*
 * Runs a permission button's action chosen by kind: 0 and 1 invoke the payload as a callback, and
 * any other kind opens notification listener settings.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.Context
import android.content.Intent
import com.app.adTranquilityPro.onboarding.receiver.AutoTurnShieldOnReceiver

class PermissionButtonAction(private val kind: Int, private val payload: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (payload as () -> Unit).invoke()
            1 -> {
                (payload as () -> Unit).invoke()
            }

            else -> {
                // Here payload must be a Context, or the cast throws; the polling runnable is
                // posted with a 1000 ms delay before the settings screen opens.
                val context = payload as Context
                AutoTurnShieldOnReceiver.handler.postDelayed(AutoTurnShieldOnReceiver.pollingRunnable, 1000L)
                context.startActivity(
                    Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
