/*
 * Handles a Boolean result coming back from a screen and then leaves that screen. Cases 0 and 1
 * treat the payload as the root UiAction callback: on true they send ReportSuccess or
 * ShowSuccessAddingWebsitePopup, and then they pop the back stack. Every other index treats the
 * payload as a MutableState<Boolean>, pops first and then sets the state to true on a true result.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract

class RootResultHandler(val navController: NavHostController, val payload: Any?, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(o1: Any?) {
        when (caseIndex) {
            0 -> {
                // The type of payload is fixed by caseIndex, so a payload of the wrong type, or a
                // non-Boolean result, throws at the cast.
                val function = payload as Function1<RootContract.UiAction, Unit>
                val booleanValue = o1 as Boolean
                if (booleanValue) {
                    function.invoke(RootContract.UiAction.ReportSuccess)
                }
                navController.popBackStack()
            }
            1 -> {
                val function = payload as Function1<RootContract.UiAction, Unit>
                val booleanValue = o1 as Boolean
                // The popup is requested only on a true result.
                if (booleanValue) {
                    function.invoke(RootContract.UiAction.ShowSuccessAddingWebsitePopup)
                }
                navController.popBackStack()
            }
            else -> {
                val state = payload as MutableState<Boolean>
                val booleanValue = o1 as Boolean
                // Here popBackStack() runs before the state is set, which is the reverse of the order in
                // cases 0 and 1.
                navController.popBackStack()
                // A false result leaves the state unchanged instead of resetting it to false.
                if (booleanValue) {
                    state.value = true
                }
            }
        }
    }

    /**
     * Defaults caseIndex to 0, so a handler built this way sends ReportSuccess on a true result.
     */
    constructor(navController: NavHostController, payload: Function1<*, *>) : this(navController, payload, 0)
}
