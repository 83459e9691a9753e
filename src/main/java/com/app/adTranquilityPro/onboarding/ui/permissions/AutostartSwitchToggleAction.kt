/*
 * Handles a tap on the autostart switch by turning the switch hint on and opening the autostart
 * permission dialog, whatever value the switch reports.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.runtime.MutableState

class AutostartSwitchToggleAction(private val isAutostartSwitchSelectedHint: MutableState<Boolean>, private val isAutostartPermissionDialogShowingReal: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        isAutostartSwitchSelectedHint.value = true
        isAutostartPermissionDialogShowingReal.value = true
    }
}
