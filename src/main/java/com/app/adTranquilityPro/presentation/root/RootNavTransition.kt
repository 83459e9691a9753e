/*
 * Supplies navigation animations and pop settings for the root graph, selected by the id given at
 * construction. Each branch casts the untyped argument to what it needs: a transition scope for
 * slides, nothing for fades, and a PopUpToBuilder for id 11 and every id it does not list.
 * Slide-ins run 400 ms and the conditional slide-outs 200 ms, on one shared easing curve. The
 * result is an enter transition, an exit transition, null or Unit depending on the id, so the
 * caller must match each id to the type it expects.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry
import androidx.navigation.PopUpToBuilder

class RootNavTransition(
    val id: Int
) : (Any?) -> Any? {
    /**
     * The suppression covers the generic scope casts, which cannot check the NavBackStackEntry
     * type argument at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                // Fade branches ignore arg, so any value, null included, is accepted.
                return fadeIn()
            }

            1 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                // Start is the layout's start edge, so in a left-to-right layout the screen enters
                // from the right; End branches such as 3 and 6 enter from the left.
                return scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                )
            }

            2 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                // The last dot-separated segment of the outgoing route is compared with a class
                // simple name: a route ending in ".RefundScreen" gives "RefundScreen", while a
                // null route gives null and never matches.
                val current = scope.initialState.destination.route?.split(".")?.last()
                return if (current == RootNavGraph.RefundScreen::class.java.simpleName) {
                    // Only leaving that one screen slides out toward End; every other exit returns
                    // null instead of an animation.
                    scope.slideOutOfContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        animationSpec = tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                    )
                } else null
            }

            3 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                return scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                )
            }

            4 -> {
                return fadeIn()
            }

            5 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val current = scope.initialState.destination.route?.split(".")?.last()
                // Same rule as id 2, keyed to ChangeLocationScreen; id 10 applies it to
                // AddWebsiteToWhitelistScreen.
                return if (current == RootNavGraph.ChangeLocationScreen::class.java.simpleName) {
                    scope.slideOutOfContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        animationSpec = tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                    )
                } else null
            }

            6 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                return scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                )
            }

            7 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                return scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                )
            }

            8 -> {
                return fadeIn()
            }

            9 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                return scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                )
            }

            10 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val current = scope.initialState.destination.route?.split(".")?.last()
                return if (current == RootNavGraph.AddWebsiteToWhitelistScreen::class.java.simpleName) {
                    scope.slideOutOfContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        animationSpec = tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)),
                    )
                } else null
            }

            11 -> {
                (arg as PopUpToBuilder).inclusive = true
                // Unit is returned only to fill the Any? result; the useful effect is the
                // inclusive flag set on the builder.
                return Unit
            }

            else -> {
                (arg as PopUpToBuilder).inclusive = true
                // Any id below 0 or above 11 is treated as a pop-up setting, so passing a
                // transition scope here throws ClassCastException.
                return Unit
            }
        }
    }
}
