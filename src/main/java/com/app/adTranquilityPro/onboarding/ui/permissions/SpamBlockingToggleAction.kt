package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpamBlockingToggleAction(private val coroutineScope: CoroutineScope, private val isSSSwitchSelectedHint: MutableState<Boolean>, private val isSSPermissionDialogShowingReal: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        coroutineScope.launch {
            // isChecked is ignored: the switch turns on at once and the dialog follows 300 ms
            // later. Dismissal later resyncs the hint.
            revealDialogsAfterDelay(isSSSwitchSelectedHint, isSSPermissionDialogShowingReal)
        }
    }
}
