package com.app.adTranquilityPro.onboarding.ui.permissions

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Closes the dialog first. The autostart settings open later, in a coroutine dispatched to
 * Dispatchers.Main, which also sends the status report after this call returns.
 */
class AutostartDialogLaunchAction(private val coroutineScope: CoroutineScope, private val isAutostartPermissionDialogShowingReal: MutableState<Boolean>, private val context: Context, private val onAction: (PermissionContract.UiAction) -> Unit) : () -> Unit {
    override fun invoke() {
        isAutostartPermissionDialogShowingReal.value = false
        coroutineScope.launch(Dispatchers.Main) {
            launchAutoStartSettings(context, onAction)
        }
    }
}
