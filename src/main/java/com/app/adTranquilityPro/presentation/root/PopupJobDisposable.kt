/*
 * Cancels the stored popup coroutine job when a DisposableEffect leaves composition.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class PopupJobDisposable(
    private val popupJobState: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        // If no job is stored, nothing is cancelled.
        popupJobState.value?.cancel()
    }
}
