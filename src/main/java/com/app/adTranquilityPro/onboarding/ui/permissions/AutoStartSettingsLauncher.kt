/*
 * Opens an autostart or battery-optimization settings screen on devices that isKnownOemDevice()
 * accepts, then reports the step to the caller. MIUI gets the security center's autostart
 * activity. Other makers get the ignore-battery-optimization list, pointed at the Huawei system
 * manager on Honor, and it is kept only if an activity resolves it. When an intent survives, the
 * receiver's polling runnable is scheduled before the screen opens.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isMiuiDevice
import com.app.adTranquilityPro.onboarding.receiver.AutoTurnShieldOnReceiver

fun launchAutoStartSettings(
    context: Context,
    onAction: (PermissionContract.UiAction) -> Unit,
) {
    val isMiuiDevice = isMiuiDevice()

    // Devices that isKnownOemDevice() rejects get null and open nothing.
    val intent = if (isKnownOemDevice()) {
        val intent = Intent()
        val manufacturer = Build.MANUFACTURER
        intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (isMiuiDevice) {
            // On MIUI this separate component intent is used, and the base intent above is
            // discarded. It too needs NEW_TASK and is started only when it resolves.
            Intent().apply {
                component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.takeIf { context.packageManager.resolveActivity(it, 0) != null }
        } else {
            // The match ignores case, so "HONOR" also matches. The component is set on top of the
            // action, so the query below checks that exact activity.
            if (manufacturer.contains("Honor", ignoreCase = true)) {
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"
                )
            }
            val autoStartIntents = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // If no activity matches, the result is null, so nothing is started and startActivity
            // cannot throw for a missing activity.
            if (autoStartIntents.isEmpty()) {
                null
            }
            else
                intent
        }
    } else {
        null
    }

    if (intent != null) {
        // The runnable is posted on the receiver's handler, one second later, and only when a
        // screen is about to open.
        AutoTurnShieldOnReceiver.handler.postDelayed(
            AutoTurnShieldOnReceiver.pollingRunnable,
            1000L
        )
        context.startActivity(intent)
    }

    // This is sent with true on every call, even when intent is null and no screen opened.
    onAction.invoke(PermissionContract.UiAction.SendAutoStartStatusEvent(true))
}
