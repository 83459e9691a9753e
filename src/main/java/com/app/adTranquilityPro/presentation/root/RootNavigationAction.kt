/*
 * Turns a fixed index into one no-argument navigation callback on a caller-supplied
 * NavHostController, so screens can receive navigation as plain Function0 values. Most indices
 * either pop the back stack or navigate to a RootNavGraph destination. Some of them pass a
 * NavOptionsAction or NavLambda instance, cast to a NavOptionsBuilder receiver, as the options
 * block. Two indices delegate to RootNavInterop.navigateHome with Home as the target. Each branch
 * makes a single call, either on the controller or on that helper.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavHostController

/**
 * Each caseIndex maps to one navigation step on navController. Indices above 26 or below 0 fall
 * through to popBackStack().
 */
class RootNavigationAction(val navController: NavHostController, val caseIndex: Int) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                navController.popBackStack()
            }
            1 -> {
                navController.popBackStack()
            }
            2 -> {
                // NavOptionsAction(10) only sets launchSingleTop, so repeating this action while
                // the screen is on top does not stack a second copy.
                navController.navigate(RootNavGraph.AddWebsiteToWhitelistScreen, NavOptionsAction(10) as NavOptionsBuilder.() -> Unit)
            }
            3 -> {
                navController.popBackStack()
            }
            4 -> {
                // Indices 4 and 25 both navigate to RefundScreen without options, so each call
                // pushes a new entry even if RefundScreen is already showing.
                navController.navigate(RootNavGraph.RefundScreen)
            }
            5 -> {
                navController.navigate(RootNavGraph.SubscriptionCancellationScreen)
            }
            6 -> {
                // The route is built with an empty string argument. NavOptionsAction(11) is
                // single-top only, like 10.
                navController.navigate(RootNavGraph.RetainSubscriptionScreen(""), NavOptionsAction(11) as NavOptionsBuilder.() -> Unit)
            }
            7 -> {
                navController.navigate(RootNavGraph.CancelConfirmationScreen(), NavOptionsAction(12) as NavOptionsBuilder.() -> Unit)
            }
            8 -> {
                navController.popBackStack()
            }
            9 -> {
                navController.popBackStack()
            }
            10 -> {
                navController.popBackStack()
            }
            11 -> {
                navController.popBackStack()
            }
            12 -> {
                navController.popBackStack()
            }
            13 -> {
                navController.popBackStack()
            }
            14 -> {
                navController.popBackStack()
            }
            15 -> {
                navController.navigate(RootNavGraph.CancelConfirmationScreen())
            }
            16 -> {
                navController.popBackStack()
            }
            17 -> {
                // 29 is outside NavOptionsAction's listed cases, so its else branch applies
                // launchSingleTop with no popUpTo.
                navController.navigate(RootNavGraph.PurchaseSubscriptionScreen(), NavOptionsAction(29) as NavOptionsBuilder.() -> Unit)
            }
            18 -> {
                // Indices 18 and 19 differ only in the number passed to
                // RootNavInterop.navigateHome.
                RootNavInterop.navigateHome(navController, 23, RootNavGraph.Home)
            }
            19 -> {
                RootNavInterop.navigateHome(navController, 24, RootNavGraph.Home)
            }
            20 -> {
                // The option blocks for indices 20, 21 and 26 come from NavLambda, and its index
                // numbers are separate from NavOptionsAction's.
                navController.navigate(RootNavGraph.WhitelistScreen, NavLambda(11) as NavOptionsBuilder.() -> Unit)
            }
            21 -> {
                navController.navigate(RootNavGraph.BlockedSpamScreen, NavLambda(10) as NavOptionsBuilder.() -> Unit)
            }
            22 -> {
                navController.popBackStack()
            }
            23 -> {
                navController.popBackStack()
            }
            24 -> {
                navController.popBackStack()
            }
            25 -> {
                navController.navigate(RootNavGraph.RefundScreen)
            }
            26 -> {
                navController.navigate(RootNavGraph.ChangeLocationScreen, NavLambda(18) as NavOptionsBuilder.() -> Unit)
            }
            else -> {
                navController.popBackStack()
            }
        }
    }
}
