/*
 * Gives a no-argument callback that hides two message flags held in shared Compose state. Writing
 * either MutableState recomposes whatever reads it. The kind is fixed at construction and only
 * selects a branch inside invoke.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState

// Every kind clears both message flags.
class MessageResetLambda(
    private val firstMessageState: MutableState<Boolean>,
    private val secondMessageState: MutableState<Boolean>,
    private val kind: Int,
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        // Any kind other than 0, 1 or 2, including a negative one, falls to the else branch, so
        // every Int is accepted.
        when (kind) {
            0 -> {
                firstMessageState.value = false
                secondMessageState.value = false
            }
            1 -> {
                firstMessageState.value = false
                secondMessageState.value = false
            }
            2 -> {
                firstMessageState.value = false
                secondMessageState.value = false
            }
            else -> {
                firstMessageState.value = false
                secondMessageState.value = false
            }
        }
    }


}
