/*
 * Bundles several unrelated one-off actions behind one no-argument function, with kind picking
 * which one runs against payload. It can build the preferences file path, unregister a network
 * callback, expose a delegate's side-effect flow, delete a notification channel or count a list.
 * The result is returned as Any?, so each caller must cast it back to the type its kind produces.
 */
package com.app.adTranquilityPro.app.db

import android.app.NotificationManager
import android.content.Context
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import java.io.File
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The payload's type must match kind, or the cast throws ClassCastException. Any kind outside 0–3
 * is treated as a list.
 */
class MultiActionThunk(
    private val kind: Int,
    private val payload: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fileSharedPrefs = payload as AppFileSharedPreferences
                // If externalCacheDir is null, the File constructor treats the name as a bare
                // relative path.
                File(fileSharedPrefs.context.externalCacheDir, "com_app_adtranquilitypro_preferences")
            }
            1 -> {
                val gateway = payload as NetworkGateway
                // A null connectivity manager skips the call. Android throws if the callback was
                // never registered.
                gateway.connectivityManager?.unregisterNetworkCallback(gateway.networkCallback)
                Unit
            }
            2 -> {
                val delegate = payload as MVIDelegate<*, *, *>
                delegate.sideEffectFlow
            }
            3 -> {
                val service = payload as BlockerStateForegroundService
                val notificationManager =
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel("default_notification")
                Unit
            }
            else -> {
                // Returns the element count as a boxed Int; for example a list of three plans
                // gives 3.
                val plans = payload as List<*>
                plans.size
            }
        }
    }
}
