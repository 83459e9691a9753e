/*
 * Applies one of several navigation setups to the root NavHostController, chosen by the id fixed
 * at construction. Each instance is a function with an untyped argument, so the caller must pass a
 * NavOptionsBuilder for every id except 25, which expects a Boolean; any other type makes the cast
 * throw ClassCastException. Every id other than 25 clears the whole back stack and marks the
 * navigation single-top, including ids outside 0 to 27. Id 25 instead acts on the controller
 * directly rather than configuring options.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * The controller's graph id is the pop target in the builder branches, and for id 25 the
 * controller itself is popped and navigated; id never changes after construction.
 */
class RootNavOptionsAction(
    val rootNavHostController: NavHostController,
    val id: Int
) : (Any?) -> Unit {
    /**
     * Returns nothing; its only effect is to change the passed builder or, for id 25, to change
     * the controller's back stack at once.
     */
    override fun invoke(arg: Any?) {
        when (id) {
            0 -> {
                // The cast is unchecked at compile time, so a wrong argument fails only when this
                // branch runs.
                val builder = arg as NavOptionsBuilder
                // Single-top stops a second copy of the target from being pushed when it is
                // already on top.
                builder.launchSingleTop = true
                // Popping to the graph's own id with inclusive set removes every entry, the graph
                // root included, so the new destination becomes the only entry and back leaves the
                // graph.
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
            }

            1 -> {
                val builder = arg as NavOptionsBuilder
                // Setting popUpTo before launchSingleTop gives the same options as branches 0, 2,
                // 3 and 4, since the two settings are separate builder properties.
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            2 -> {
                val builder = arg as NavOptionsBuilder
                builder.launchSingleTop = true
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
            }

            3 -> {
                val builder = arg as NavOptionsBuilder
                builder.launchSingleTop = true
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
            }

            4 -> {
                val builder = arg as NavOptionsBuilder
                builder.launchSingleTop = true
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
            }

            5 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            6 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            7 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            8 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            9 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            10 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            11 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            12 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            13 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            14 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            15 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            16 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            17 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            18 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            19 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            20 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            21 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            22 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            23 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            24 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            25 -> {
                // Here arg is a flag rather than a builder, so passing a NavOptionsBuilder to id
                // 25 throws.
                val navigateToPermissions = arg as Boolean
                // The current top entry is removed first whether or not the flag is set; with
                // false this pop is the only effect.
                rootNavHostController.popBackStack()
                if (navigateToPermissions) {
                    // With true, PermissionsScreen is pushed on the remaining stack, and
                    // single-top avoids a duplicate if the entry under the popped one was already
                    // PermissionsScreen.
                    rootNavHostController.navigate(RootNavGraph.PermissionsScreen) {
                        launchSingleTop = true
                    }
                }
            }

            26 -> {
                // Ids 26 and 27 go back to the builder form, so the Boolean argument belongs to id
                // 25 alone.
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            27 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }

            else -> {
                // Any unlisted id, such as -1 or 28, lands here and gets the same clear-all,
                // single-top setup as the listed builder ids.
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(rootNavHostController.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
            }
        }
    }
}
