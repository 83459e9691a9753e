/*
 * Closes a permission dialog and resyncs its switch from the system: kind 0 serves the autostart
 * dialog, and any other kind serves the spam-blocking one.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.Context
import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled

class PermissionDialogDismissAction(private val context: Context, private val onAction: (PermissionContract.UiAction) -> Unit, private val permissionDialogShowingReal: MutableState<Boolean>, private val switchSelectedReal: MutableState<Boolean>, private val switchSelectedHint: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                permissionDialogShowingReal.value = false
                // The real value comes from the battery-optimization check, so a dismissed dialog
                // leaves the switch as the system sees it; the hint then copies it.
                switchSelectedReal.value = isBatteryOptimizationIgnored(context)
                switchSelectedHint.value = switchSelectedReal.value
                // The status event reports false whatever switch value was just read.
                onAction(PermissionContract.UiAction.SendAutoStartStatusEvent(false))
            }

            else -> {
                permissionDialogShowingReal.value = false
                switchSelectedReal.value = context.isNotificationsEnabled()
                switchSelectedHint.value = switchSelectedReal.value
                onAction(PermissionContract.UiAction.SendSpamBlockingStatusEvent())
            }
        }
    }
}
