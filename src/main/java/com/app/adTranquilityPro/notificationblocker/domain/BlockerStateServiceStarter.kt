/*
 * Starts the blocker-state foreground service when the notification blocker is enabled, and stops
 * it on request. ensureServiceRunning checks, in order, the enabled flag, whether the service
 * already appears among running services, and whether notifications are enabled, returning early
 * at each. Only after all three pass does it ask for a foreground start, and it catches an
 * IllegalStateException from that call. stopService sends a stop intent whatever the current
 * state.
 */
package com.app.adTranquilityPro.notificationblocker.domain

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService

class BlockerStateServiceStarter(
    val context: Context,
    private val permissionChecker: PermissionChecker
) {

    fun ensureServiceRunning(isNotificationBlockerEnabled: Boolean) {
        if (isNotificationBlockerEnabled) {
            val serviceName = ComponentName(context, BlockerStateForegroundService::class.java)

            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // Nothing to do if the service is already running
            for (info in manager.getRunningServices(Integer.MAX_VALUE)) {
                // ComponentName equality compares package and class, so only this app's
                // BlockerStateForegroundService counts as already running.
                if (serviceName == info.service) {
                    return
                }
            }

            // This runs after the running-service scan, so a service that is already running is
            // left alone even when notifications are off.
            if (!permissionChecker.areNotificationsEnabled()) {
                return
            }

            // Throws IllegalStateException when the app may not start a foreground service, e.g.
            // from the background on Android 12+.
            try {
                ContextCompat.startForegroundService(
                    context,
                    Intent(
                        context,
                        BlockerStateForegroundService::class.java
                    )
                )
            } catch (e: IllegalStateException) {
                println("Service is not started")
            }
        }
    }

    /**
     * Calling this when the service is not running does nothing, so callers need not check first.
     */
    fun stopService() {
        context.stopService(Intent(context, BlockerStateForegroundService::class.java))
    }
}
