/*
 * Rereads permission state from the system when the screen resumes and reports it. Each real value
 * is set from the system, and its hint is copied from it. OnResume then sends the notification,
 * autostart and spam-blocking real values.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.app.extensions.isMiuiDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

@OptIn(ExperimentalPermissionsApi::class)
class ResumePermissionCheck(private val permissionState: PermissionState?, private val context: Context, private val onAction: (PermissionContract.UiAction) -> Unit, private val isNotificationPermissionGrantedReal: MutableState<Boolean>, private val isNotificationPermissionGrantedHint: MutableState<Boolean>, private val isSSSwitchSelectedReal: MutableState<Boolean>, private val isSSSwitchSelectedHint: MutableState<Boolean>, private val isSSPermissionDialogShowingReal: MutableState<Boolean>, private val isAutostartSwitchSelectedReal: MutableState<Boolean>, private val isAutostartSwitchSelectedHint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Below API 33 the notification permission counts as granted; on 33 and above a null
        // permissionState counts as denied.
        isNotificationPermissionGrantedReal.value =
            if (Build.VERSION.SDK_INT >= 33) permissionState?.status?.isGranted == true else true
        isNotificationPermissionGrantedHint.value = isNotificationPermissionGrantedReal.value
        isSSSwitchSelectedReal.value = context.isNotificationsEnabled()
        isSSSwitchSelectedHint.value = isSSSwitchSelectedReal.value
        // An enabled spam-blocking state hides its dialog; when it is not enabled, the dialog
        // keeps whatever state it had.
        if (isSSSwitchSelectedReal.value) isSSPermissionDialogShowingReal.value = false
        // The autostart switch is only refreshed when the device check yields false
        val isMiui = isMiuiDevice().let { if (it == true) null else it }

        if (isMiui != null) {
            isAutostartSwitchSelectedReal.value = isBatteryOptimizationIgnored(context)
            isAutostartSwitchSelectedHint.value = isAutostartSwitchSelectedReal.value
        }
        // When the autostart refresh was skipped, the autostart value sent here is the one left
        // from earlier.
        onAction(
            PermissionContract.UiAction.OnResume(
                isNotificationPermissionGrantedReal.value,
                isAutostartSwitchSelectedReal.value,
                isSSSwitchSelectedReal.value
            )
        )
    }
}
