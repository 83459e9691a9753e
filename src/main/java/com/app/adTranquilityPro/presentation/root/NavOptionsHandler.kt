/*
 * Fills in a navigation options builder and is handed to navigate as the options lambda when
 * opening the video tutorial. When isNewBuyProcess is false it leaves the builder untouched, so
 * the default options apply. When it is true, the back stack is popped up to a destination chosen
 * by caseId, and the new entry is made single-top.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavHostController
import androidx.navigation.PopUpToBuilder
import androidx.navigation.NavOptionsBuilder

/**
 * Builds navigation options for the video tutorial. caseId selects the route id passed to
 * RootNavInterop.popUpToId.
 */
class NavOptionsHandler(
    private val isNewBuyProcess: Boolean,
    private val navHostController: NavHostController,
    private val caseId: Int
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {

        // Cases 0 to 3 differ only in the id given to popUpToId: 0 gives 17, 1 gives 14, 2 gives
        // 22 and 3 gives 24.
        when (caseId) {
            0 -> {
                if (isNewBuyProcess) {
                    RootNavInterop.popUpToId(17, builder, navHostController.graph.id)
                    // Single-top avoids stacking a second copy of the destination if it is already
                    // on top after the pop.
                    builder.launchSingleTop = true
                }
            }

            1 -> {
                if (isNewBuyProcess) {
                    RootNavInterop.popUpToId(14, builder, navHostController.graph.id)
                    builder.launchSingleTop = true
                }
            }

            2 -> {
                if (isNewBuyProcess) {
                    RootNavInterop.popUpToId(22, builder, navHostController.graph.id)
                    builder.launchSingleTop = true
                }
            }

            3 -> {
                if (isNewBuyProcess) {
                    RootNavInterop.popUpToId(24, builder, navHostController.graph.id)
                    builder.launchSingleTop = true
                }
            }

            else -> {
                if (isNewBuyProcess) {
                    // Any other caseId pops up to the graph's own id and uses
                    // RootNavTransition(11), cast to a PopUpToBuilder block, to configure that
                    // pop.
                    builder.popUpTo(
                        navHostController.graph.id,
                        RootNavTransition(11) as PopUpToBuilder.() -> Unit
                    )
                    builder.launchSingleTop = true
                }
            }
        }
    }
}
