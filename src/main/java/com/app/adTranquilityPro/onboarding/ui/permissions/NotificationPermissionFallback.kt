/*
 * Asks for notification permission a second time after a 300 ms pause. When the system allows a
 * rationale, the runtime request dialog is launched again. Otherwise the app's own notification
 * settings page opens, and the receiver's polling runnable is scheduled one second later.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import com.app.adTranquilityPro.onboarding.receiver.NotificationPermissionReceiver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import kotlinx.coroutines.delay

@OptIn(ExperimentalPermissionsApi::class)
suspend fun requestNotificationPermissionFallback(
    state: PermissionState?,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    context: Context
) {
    delay(300)
    val status = state?.status
    // A null state, a Granted status, or a Denied status with shouldShowRationale false all take
    // the settings branch.
    if ((status is PermissionStatus.Denied) && status.shouldShowRationale) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        NotificationPermissionReceiver.handler.postDelayed(
            NotificationPermissionReceiver.pollingRunnable,
            1000L
        )
        // NEW_TASK is needed because the context may not be an Activity. EXTRA_APP_PACKAGE opens
        // the page for this app and not a general list.
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            ).putExtra(
                Settings.EXTRA_APP_PACKAGE, context.packageName
            )
        )
    }
}
