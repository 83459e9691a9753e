/*
 * Puts one of two no-argument actions behind a single callable. The public constructor that is
 * used fixes caseId and the type of payload, and invoke casts payload back to that type. Case 0
 * reports a successful internal review and pops the back stack. Case 1 clears a boolean state and
 * opens the network connection help screen.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract

class RootCallback private constructor(
    private val caseId: Int,
    private val navHostController: NavHostController,
    private val payload: Any
) : () -> Unit {
    constructor(navHostController: NavHostController, payload: (RootContract.UiAction) -> Unit) : this(
        0,
        navHostController,
        payload
    )

    constructor(navHostController: NavHostController, payload: MutableState<Boolean>) : this(
        1,
        navHostController,
        payload
    )

    override fun invoke() {
        when (caseId) {
            0 -> {
                // This cast matches because only the UiAction-handler constructor sets caseId 0.
                this.payload as (RootContract.UiAction) -> Unit
                this.payload(RootContract.UiAction.OnSuccessInternalReview)
                this.navHostController.popBackStack()
            }

            else -> {
                // Only the MutableState constructor gives a caseId other than 0, so this branch
                // always receives that type.
                this.payload as MutableState<Boolean>
                this.payload.value = false
                this.navHostController.navigate(RootNavGraph.NetworkConnectionHelp)
            }
        }

    }
}
