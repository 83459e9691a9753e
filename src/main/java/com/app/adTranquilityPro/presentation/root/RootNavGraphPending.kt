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
            // Home
            composable<RootNavGraph.Home>(
                enterTransition = null,
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() }
            ) {
                // Home is the only destination that receives uiState.
                RootNavHost3_3(navController, rootAction, uiState)(this, it)
            }

            // Spam shield
            composable<RootNavGraph.SpamShieldScreen>(
                enterTransition = null,
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() }
            ) {
                SpamShieldComposable(navController, isShowingDisableInternetDialog)(this, it)
            }

            // Privacy shield
            composable<RootNavGraph.PrivacyShieldScreen>(
                enterTransition = null,
                exitTransition = { scaleOut() + fadeOut() },
                popEnterTransition = { scaleIn() },
            ) {
                PrivacyShieldRouteContent(navController, isShowingDisableInternetDialog)(this, it)
            }

            // Change location
            composable<RootNavGraph.ChangeLocationScreen>(
                enterTransition = { slideInHorizontally() },
                exitTransition = null,
                popExitTransition = { fadeOut() },
            ) {
                ChangeVpnLocationDestination(navController, isShowingDisableInternetDialog)(this, it)
            }

            // Whitelist
            composable<RootNavGraph.WhitelistScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = { slideOutVertically() },
                popExitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
            ) {
                // Whitelist slides vertically on forward navigation, but its pop transitions are
                // None, so going back to or away from it switches with no animation.
                WhitelistDestination(navController, rootAction)(this, it)
            }

            // Blocked spam
            composable<RootNavGraph.BlockedSpamScreen>(
                enterTransition = { slideInVertically { -it } },
                exitTransition = null,
                popExitTransition = { slideOutVertically { it } },
            ) {
                // Blocked spam drops in from a full height above and, on back, slides a full
                // height down, leaving opposite to the side it came from.
                BlockedSpamDestination(navController)(this, it)
            }

            // Cancel refund
            composable<RootNavGraph.CancelRefundScreen>(
                enterTransition = { slideInHorizontally() },
                exitTransition = { slideOutHorizontally() },
                popExitTransition = { slideOutHorizontally() },
                popEnterTransition = { slideInHorizontally() },
            ) {
                CancelRefundDestination(navController, isShowingRetainSentDialog)(this, it)
            }

            // Add website to whitelist screen
            composable<RootNavGraph.AddWebsiteToWhitelistScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                RootNavHost3_34(navController, rootAction)(this, it)
            }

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

            // Purchase new subscription plan
            composable<RootNavGraph.PurchaseSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                RootNavHostPurchaseSubscription(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }

            // Retain sub
            composable<RootNavGraph.RetainSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                RootNavHostRetainSubscription(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }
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
