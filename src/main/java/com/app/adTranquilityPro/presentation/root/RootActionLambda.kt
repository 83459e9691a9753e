/*
 * Wraps one captured value and a kind in a one-argument function.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.app.ui.RootContract
import kotlinx.coroutines.Job

// Kind 0 creates the popup job disposer; any other kind forwards a rating to the root.
class RootActionLambda(
    private val kind: Int,
    private val captured: Any,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                // This cast is unchecked, so a captured value of the wrong type fails only when
                // the result is used.
                val popupJobState: MutableState<Job?> = captured as MutableState<Job?>

                // The argument p1 is ignored, and a new disposer is returned for the caller's
                // effect.
                PopupJobDisposable(popupJobState)
            }
            else -> {
                val rootUiAction: (RootContract.UiAction) -> Unit =
                    captured as (RootContract.UiAction) -> Unit
                // p1 must be a non-null Int, otherwise the cast throws.
                val result: Int = p1 as Int

                // The function returns Unit, which is the result of the root handler.
                rootUiAction(RootContract.UiAction.RateApp(result))
            }
        }

}
