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
            composable<RootNavGraph.CancelConfirmationScreen>(
                enterTransition = { fadeIn() },
                exitTransition = { fadeOut() },
                popExitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
            ) {
                // Cancel confirmation receives every dialog flag. They are the same objects the
                // other screens hold, so a change made here is seen by those screens too.
                CancelConfirmationComposable(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingAutomaticallyDialog, isShowingRetainSentDialog, isShowingProblemDiscountDialog, isShowingDisableInternetDialog)(this, it)
            }
        }
    }

}
