/*
 * One callable class covers many navigation lambdas, and caseIndex picks the body. p1 is cast to a
 * PopUpToBuilder, a NavOptionsBuilder or an AnimatedContentTransitionScope, depending on the case.
 * Each index must therefore be passed the receiver its case expects, or the cast throws
 * ClassCastException. Builder cases change the receiver and return Unit. Transition cases return
 * an enter or exit transition, or null. Cases 12–14 nest further instances, 16, 17 and 15, for
 * their popUpTo blocks.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import androidx.navigation.PopUpToBuilder

class NavLambda(val caseIndex: Int): (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // An inclusive popUpTo also removes the target destination itself, not only the
            // entries above it.
            0 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            1 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            2 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            3 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            // launchSingleTop stops a second copy of the destination from being pushed when it is
            // already on top of the stack.
            4 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.launchSingleTop = true }
            5 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            6 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            7 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            8 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            9 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.launchSingleTop = true }
            10 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.launchSingleTop = true }
            11 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.launchSingleTop = true }
            // The nested lambda runs inside popUpTo, so case 16 receives a PopUpToBuilder.
            12 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.popUpTo(RootNavGraph.Home, NavLambda(16) as PopUpToBuilder.() -> Unit) }
            13 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.popUpTo(RootNavGraph.Home, NavLambda(17) as PopUpToBuilder.() -> Unit) }
            14 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.popUpTo(RootNavGraph.Home, NavLambda(15) as PopUpToBuilder.() -> Unit) }
            15 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            16 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            17 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            18 -> { p1 as androidx.navigation.NavOptionsBuilder; p1.launchSingleTop = true }
            19 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            20 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            21 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            22 -> { p1 as PopUpToBuilder; p1.inclusive = true }
            23 -> { p1 as AnimatedContentTransitionScope<*>
                // Only the last dot-separated segment of the entry's route is compared with the listed screens
                val routeName = (p1.initialState as NavBackStackEntry).destination.route?.split(".")?.last()
                // Example: route "com.x.ReportScreen" splits to "ReportScreen", which is in the
                // list, so the screen slides toward End over 200 ms. A null route gives a null
                // routeName, which matches nothing, so null is returned. Parameterised routes
                // match only when their query template is written exactly as listed.
                return if (listOf("CancelRefundScreen", "ReportScreen", "ContactUsScreen",
                        "PurchaseSubscriptionScreen?filterCriteria={filterCriteria}",
                        "UpdateSubscriptionScreen?filterCriteria={filterCriteria}", "PlanDetailsScreen",
                        "AccountDeletionScreen").contains(routeName)
                ) p1.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f))) else null
            }
            // Enter slides take 400 ms, twice the exit slides. Case 24 slides toward End, while
            // cases 26 and 28 slide toward Start, all with the same cubic easing.
            24 -> { p1 as AnimatedContentTransitionScope<*>
                return p1.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)))
            }
            25 -> { p1 as AnimatedContentTransitionScope<*>
                // This exit is a plain fadeOut with the default animation spec.
                return fadeOut()
            }
            26 -> { p1 as AnimatedContentTransitionScope<*>
                return p1.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)))
            }
            27 -> { p1 as AnimatedContentTransitionScope<*>
                return fadeOut()
            }
            28 -> { p1 as AnimatedContentTransitionScope<*>
                return p1.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)))
            }
            else -> { p1 as AnimatedContentTransitionScope<*>
                // Any other index applies the same last-segment rule to a different screen list.
                val routeName = (p1.initialState as NavBackStackEntry).destination.route?.split(".")?.last()
                // The CancelConfirmationScreen entry is that object's toString() result, so it
                // matches only if that string equals the route's last segment.
                return if (listOf("SubscriptionCancellationScreen", "RefundScreen",
                        "PurchaseSubscriptionScreen?filterCriteria={filterCriteria}",
                        "UpdateSubscriptionScreen?filterCriteria={filterCriteria}",
                        RootNavGraph.CancelConfirmationScreen().toString()).contains(routeName)
                ) p1.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f))) else null
            }
        }
        // Builder cases end here, returning Unit as their receiver lambdas expect.
        return Unit
    }
}
