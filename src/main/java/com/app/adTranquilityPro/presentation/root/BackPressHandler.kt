/*
 * Runs a back action: caseIndex 0 moves up with navigateUp, any other value pops the back stack.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.navigation.NavHostController

class BackPressHandler(val navController: NavHostController, val backDispatcherOwner: OnBackPressedDispatcherOwner?, val caseIndex: Int): () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            // When the controller cannot go back, the press passes to the owner's back dispatcher,
            // and a null owner does nothing.
            0 -> if (!navController.navigateUp()) {
                backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
            }
            else -> if (!navController.popBackStack()) {
                backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        return Unit
    }
}
