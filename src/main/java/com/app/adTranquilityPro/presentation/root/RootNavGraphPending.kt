package com.app.adTranquilityPro.presentation.root

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

// The root routes whose screens are not in the build yet (README, root host). Each block moves
// back into RootNavGraphBuilder.invoke once its screen compiles.
internal fun RootNavGraphBuilder.pendingRoutes(builder: NavGraphBuilder) {
        with(builder) {
            // Update subs
            composable<RootNavGraph.UpdateSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // The update, purchase, retain, last-chance and cancel-confirmation screens share
                // isNewBuyProcess, so a value set on one is what the others read.
                RootNavHost3_37(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }

            // Retain sub
            composable<RootNavGraph.RetainSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                RootNavHostRetainSubscription(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }
        }
    }

}
