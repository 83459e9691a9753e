/*
 * Builds navigation enter and exit animations from a transition scope, with the constructor's
 * integer kind fixing which of 29 numbered branches (0 to 28) or the fallback each call takes.
 * Every branch casts the argument to AnimatedContentTransitionScope and returns one of four
 * results: a 400 ms slide into the container toward Start or End, a fadeOut with library defaults,
 * a 200 ms slide out to the Right, or null. The conditional branches take the route of the initial
 * or target NavBackStackEntry and compare its last dot-separated segment with simple class names
 * of RootNavGraph members, or with screenRoutes. The class keeps no state beyond transitionKind,
 * so one instance returns the same kind of result for every transition it is asked about.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

// Enter and exit transitions of the root navigation graph; returns an EnterTransition or an ExitTransition
class RootNavTransitions<T>(private val transitionKind: Int) :
    (T) -> Any? {
    /**
     * The argument is typed T, but every branch casts it to AnimatedContentTransitionScope, so any
     * other argument throws ClassCastException. Each branch returns from inside its own block, so
     * no branch runs on into the next.
     */
    override fun invoke(p1: T): Any? {
        // The kind is fixed at construction, so an instance never changes branch between calls;
        // for example, kind 9 always runs the check on the route being left.
        when (transitionKind) {
            0 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // The slides share CubicBezierEasing(0.05, 0.7, 0.1, 1.0). Its first control
                    // point sits near the top left, so the motion covers most of its distance
                    // early and settles slowly toward the end. With towards = End, the new screen
                    // enters from the start edge, and Start and End follow the layout direction.
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            1 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // fadeOut is given no spec here, so it runs on the library default animation
                    // rather than on the 400 ms tween used by the slides.
                    return fadeOut()
                }
            }

            2 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            3 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            4 -> {
                // The scope is star-projected, so initialState must be cast, and a state that is
                // not a NavBackStackEntry throws here. For a route such as a.b.Home, split gives
                // [a, b, Home] and last() gives Home. A route without a dot is kept whole.
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // the last segment of the route is the screen name
                    return if (screenRoutes.contains((this.initialState as NavBackStackEntry).destination.route?.split(
                            "."
                        )?.last())
                    ) {
                        // Chosen only when the segment of the screen being left is found in
                        // screenRoutes.
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.End,
                            tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        // Null means this class supplies no animation for this pair of screens.
                        null
                    }
                }
            }

            5 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            6 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            7 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            8 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            // Kinds 9, 11 and 13 run the same test. They slide in from the end edge only when the
            // screen being left is Home or CancelRefundScreen.
            9 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // A null route makes the segment null, and null is not in the list, so such a
                    // transition returns null. The names come from javaClass.simpleName, so
                    // renaming one of those classes changes what matches.
                    return if ((this.initialState as NavBackStackEntry).destination.route?.split(
                            "."
                        )?.last() in listOf(
                            RootNavGraph.Home.javaClass.simpleName,
                            RootNavGraph.CancelRefundScreen.javaClass.simpleName
                        )
                    ) {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            // The fades at even kinds up to 14 sit beside the conditional slides at 9, 11 and 13,
            // and none of these fades checks any route.
            10 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            11 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return if ((this.initialState as NavBackStackEntry).destination.route?.split(
                            "."
                        )?.last() in listOf(
                            RootNavGraph.Home.javaClass.simpleName,
                            RootNavGraph.CancelRefundScreen.javaClass.simpleName
                        )
                    ) {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            12 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            13 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return if ((this.initialState as NavBackStackEntry).destination.route?.split(
                            "."
                        )?.last() in listOf(
                            RootNavGraph.Home.javaClass.simpleName,
                            RootNavGraph.CancelRefundScreen.javaClass.simpleName
                        )
                    ) {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            14 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            // This branch looks at targetState, the screen being entered, rather than the screen
            // being left.
            15 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // It slides out only when the target's last segment is BlockedSpamScreen or
                    // WhitelistScreen. Any other target, or a null route, returns null.
                    return if ((this.targetState as NavBackStackEntry).destination.route?.split(
                            "."
                        )?.last() in listOf(
                            RootNavGraph.BlockedSpamScreen.javaClass.simpleName,
                            RootNavGraph.WhitelistScreen.javaClass.simpleName
                        )
                    ) {
                        // SlideDirection.Right is absolute, so unlike Start and End it does not
                        // flip for right-to-left layouts. This exit takes 200 ms, half the length
                        // of the enter slides.
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            16 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            17 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            18 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            19 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            20 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            // Kinds 21 and 28 use the same test: an exact match of the target's last segment
            // against RefundScreen's simple name.
            21 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    // A null route gives a null segment, which never equals the class name, so the
                    // branch returns null.
                    return if ((this.targetState as NavBackStackEntry).destination.route?.split(".")
                            ?.last() == RootNavGraph.RefundScreen.javaClass.simpleName
                    ) {
                        // Slides the leaving screen out to the right over 200 ms, only on the way
                        // to RefundScreen.
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            // Unlike the Start slides at nearby kinds, this one slides toward End, the same
            // direction as kind 0.
            22 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            23 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            24 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            25 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return fadeOut()
                }
            }

            // Kinds 26 and 27 slide in opposite directions and neither checks any route.
            26 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            // Kind 27 enters toward Start with the same 400 ms tween as kind 26.
            27 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }

            // This repeats kind 21, so a change to one of these two tests has to be made in both
            // to keep them alike.
            28 -> {
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return if ((this.targetState as NavBackStackEntry).destination.route?.split(".")
                            ?.last() == RootNavGraph.RefundScreen.javaClass.simpleName
                    ) {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            tween(200, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                        )
                    } else {
                        null
                    }
                }
            }

            else -> {

                // Any kind outside 0 to 28, including a negative one, lands here and gets the same
                // End slide as kind 0.
                with(p1 as AnimatedContentTransitionScope<*>) {
                    return slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        tween(400, easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f))
                    )
                }
            }
        }
    }

}
