package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.runtime.MutableState

// Shared callback; [id] picks the action and [value] holds its captured target
class PrivacyShieldActionDispatcher(val id: Int, val value: Any?) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Id 0 runs a callback, 1 sets the flag to false, any other id sends OnResume.
        when (id) {
            0 -> (value as () -> Unit).invoke()
            1 -> (value as MutableState<Boolean>).value = false
            else -> (value as (PrivacyShieldContract.UiAction) -> Unit).invoke(PrivacyShieldContract.UiAction.OnResume)
        }
    }
}
