package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
class NotificationPermissionResultHandler(private val coroutineScope: CoroutineScope, private val isNotificationPermissionGrantedHint: MutableState<Boolean>, private val permissionState: PermissionState?, private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>, private val context: Context) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // The hint flips at once, whatever isChecked says, before any system result.
        // ResumePermissionCheck later overwrites it with the real state.
        isNotificationPermissionGrantedHint.value = !isNotificationPermissionGrantedHint.value
        coroutineScope.launch {
            if (Build.VERSION.SDK_INT >= 33) {
                // The request runs only on API 33 and above, and only when permission is known
                // to be denied. A null permissionState skips it. The prompt is shown again while
                // the system allows it; otherwise the app's notification settings open.
                if (permissionState?.status?.isGranted == false) {
                    requestNotificationPermissionFallback(permissionState, requestPermissionLauncher, context)
                }
            }
        }
    }
}
