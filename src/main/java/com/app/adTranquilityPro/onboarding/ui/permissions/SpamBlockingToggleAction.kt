package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpamBlockingToggleAction(private val coroutineScope: CoroutineScope, private val isSSSwitchSelectedHint: MutableState<Boolean>, private val isSSPermissionDialogShowingReal: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        coroutineScope.launch {
            // The dialog opens only while the hint is selected. isChecked is ignored, and the hint
            // is left unchanged.
            if (isSSSwitchSelectedHint.value) {
                isSSPermissionDialogShowingReal.value = true
            }
        }
    }
}
