/*
 * Supplies navigation option blocks for NavController calls, with a fixed per-instance index
 * choosing both the builder type it expects and the setting it applies. Indices that receive a
 * NavOptionsBuilder turn on launchSingleTop. Two of them also pop back to RootNavGraph.Home, using
 * a nested instance of this same class as the popUpTo block. Indices that receive a PopUpToBuilder
 * only decide whether the popUpTo target itself is removed. Callers such as RootNavigationAction
 * cast instances to builder receiver lambdas, so the index chosen there must match the builder
 * that the call supplies.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/**
 * invoke casts its argument to NavOptionsBuilder or PopUpToBuilder according to caseIndex. An
 * instance handed to the wrong kind of block therefore fails at the cast with a ClassCastException
 * instead of being ignored.
 */
class NavOptionsAction(val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                // Nests NavOptionsAction(9) as the block for RootNavGraph.Home, and index 9 sets inclusive
                // to false. Case 2 does the same through index 7.
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
                // Because inclusive stays false, Home remains on the back stack while the entries
                // above it are popped. launchSingleTop keeps a second copy of the destination from
                // being pushed if it is already on top.
                builder.popUpTo(RootNavGraph.Home, NavOptionsAction(9) as PopUpToBuilder.() -> Unit)
            }
            1 -> {
                val builder = o as NavOptionsBuilder
                // Sets single-top with no pop. Indices 10, 11 and 12 and the else branch behave
                // the same way.
                builder.launchSingleTop = true
            }
            2 -> {
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
                builder.popUpTo(RootNavGraph.Home, NavOptionsAction(7) as PopUpToBuilder.() -> Unit)
            }
            3 -> {
                // Cases 3–6, 8 and 13–28 all set inclusive to true, and only 7 and 9 set it to false.
                val builder = o as PopUpToBuilder
                // With inclusive true the popUpTo target is removed along with everything above
                // it. For example, popUpTo(Home) with index 3 leaves nothing of Home on the stack.
                builder.inclusive = true
            }
            4 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            5 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            6 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            7 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = false
            }
            8 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            9 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = false
            }
            10 -> {
                val builder = o as NavOptionsBuilder
                // RootNavigationAction passes 10, 11 and 12 for the whitelist-entry,
                // retain-subscription and cancel-confirmation destinations. Repeating one of those
                // navigations while its screen is on top therefore adds no duplicate.
                builder.launchSingleTop = true
            }
            11 -> {
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
            }
            12 -> {
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
            }
            13 -> {
                // Indices 13 to 28 repeat the inclusive-true behaviour and must likewise be given
                // only to a popUpTo block.
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            14 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            15 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            16 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            17 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            18 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            19 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            20 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            21 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            22 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            23 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            24 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            25 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            26 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            27 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            28 -> {
                val builder = o as PopUpToBuilder
                builder.inclusive = true
            }
            else -> {
                // Any index above 28 or below 0 lands here. RootNavigationAction passes 29 for
                // PurchaseSubscriptionScreen, which therefore gets single-top and no pop.
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
            }
        }
    }
}
