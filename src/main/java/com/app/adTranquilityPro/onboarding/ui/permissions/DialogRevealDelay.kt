/*
 * Sets dialogShown at once, then dialogReady after a 300 ms suspend, always in that order.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun revealDialogsAfterDelay(
    dialogShown: MutableState<Boolean>,
    dialogReady: MutableState<Boolean>,
) {
    dialogShown.value = true
    delay(300)
    dialogReady.value = true
}
