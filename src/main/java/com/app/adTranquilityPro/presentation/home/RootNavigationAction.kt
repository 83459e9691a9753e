/*
 * Wraps each root navigation target in a no-argument callback chosen by the variant; where options
 * are needed, the builder lambda hands the NavOptionsBuilder to an ActionForwarder variant that
 * sets launchSingleTop.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.navigation.NavController
import com.app.adTranquilityPro.presentation.root.RootNavGraph

/**
 * Opens one of the root screens through [rootNavController]; [variant] selects the screen.
 */
class RootNavigationAction(
    private val rootNavController: NavController,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        // Variants 1 to 3 navigate with default options, so repeated calls can push the same
        // screen more than once; any value outside 0 to 7 opens plan details.
        when (variant) {
            // ActionForwarder variants 0 and 3 to 7 each set only launchSingleTop, so the number
            // chosen here does not change the result.
            0 -> rootNavController.navigate(RootNavGraph.PermissionsScreen) { ActionForwarder(0)(this) }
            1 -> rootNavController.navigate(RootNavGraph.CancelRefundScreen)
            2 -> rootNavController.navigate(RootNavGraph.ReportScreen)
            3 -> rootNavController.navigate(RootNavGraph.ContactUsScreen)
            4 -> rootNavController.navigate(RootNavGraph.SpamShieldScreen) { ActionForwarder(3)(this) }
            5 -> rootNavController.navigate(RootNavGraph.PrivacyShieldScreen) { ActionForwarder(6)(this) }
            6 -> rootNavController.navigate(RootNavGraph.UpdateSubscriptionScreen()) { ActionForwarder(5)(this) }
            7 -> rootNavController.navigate(RootNavGraph.AccountDeletionScreen) { ActionForwarder(4)(this) }
            else -> rootNavController.navigate(RootNavGraph.PlanDetailsScreen) { ActionForwarder(7)(this) }
        }
    }
}
