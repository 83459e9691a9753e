/*
 * Builds the app's root navigation graph as a function object that can be passed wherever a
 * NavGraphBuilder lambda is expected. On each call it registers one composable destination per
 * RootNavGraph route type, each with its own animation set. It hands drawing of each screen to a
 * per-screen object built from the constructor's dependencies. The same MutableState instances go
 * to many destinations, so a flag one screen sets is seen by every other screen holding it.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.activity.OnBackPressedDispatcherOwner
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
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.app.adTranquilityPro.app.ui.RootContract
import com.google.accompanist.permissions.PermissionState

/**
 * Holds the dependencies the screens need; permissionState and backPressedOwner may be null and
 * are passed on unchecked, so each screen object must handle null itself.
 */
class RootNavGraphBuilder(
    val navController: NavHostController,
    val rootAction: (RootContract.UiAction) -> Unit,
    val uiState: RootContract.UiState,
    val isShowingDisableInternetDialog: MutableState<Boolean>,
    val isShowingRetainSentDialog: MutableState<Boolean>,
    val context: Context,
    val permissionState: PermissionState?,
    val isNewBuyProcess: MutableState<Boolean>,
    val backPressedOwner: OnBackPressedDispatcherOwner?,
    val isShowingAutomaticallyDialog: MutableState<Boolean>,
    val isShowingProblemDiscountDialog: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {

    /**
     * Registers destinations by reified route type, so navigating to an instance of one of these
     * classes selects the matching block; a route type not listed here has no destination in this
     * graph.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // Scoping to the builder lets the composable extension calls below register on it.
        with(builder) {
            // Home
            composable<RootNavGraph.Home>(
                enterTransition = null,
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() }
            ) {
                // A null transition falls back to the NavHost default, and an omitted pop
                // transition takes its non-pop counterpart, so leaving Home by back also fades
                // out. Each screen object is called with the animated scope and the back stack
                // entry.
                RootNavHost3_3(navController, rootAction, uiState)(this, it)
            }
            // Spam shield
            composable<RootNavGraph.SpamShieldScreen>(
                enterTransition = null,
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() }
            ) {
                // With popExitTransition omitted, a back press from this screen reuses its fadeOut
                // exit.
                SpamShieldComposable(navController, isShowingDisableInternetDialog)(this, it)
            }
            // Privacy shield
            composable<RootNavGraph.PrivacyShieldScreen>(
                enterTransition = null,
                exitTransition = { scaleOut() + fadeOut() },
                popEnterTransition = { scaleIn() },
            ) {
                // Going forward scales and fades out together, but coming back only scales in,
                // with no fade.
                PrivacyShieldRouteContent(navController, isShowingDisableInternetDialog)(this, it)
            }

            // Change location
            composable<RootNavGraph.ChangeLocationScreen>(
                enterTransition = { slideInHorizontally() },
                exitTransition = null,
                popExitTransition = { fadeOut() },
            ) {
                // The default slideInHorizontally starts half a width to the left, for example at
                // x = -540 on a 1080 px wide screen. With popEnterTransition omitted, it slides in
                // the same way when revealed by back.
                ChangeVpnLocationDestination(navController, isShowingDisableInternetDialog)(this, it)
            }

            // Whitelist
            composable<RootNavGraph.WhitelistScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = { slideOutVertically() },
                popExitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
            ) {
                // Forward moves slide vertically (default offset is half the height, from above),
                // while both pop directions are None, so going back switches instantly.
                WhitelistDestination(navController, rootAction)(this, it)
            }

            // Blocked spam
            composable<RootNavGraph.BlockedSpamScreen>(
                enterTransition = { slideInVertically { -it } },
                exitTransition = null,
                popExitTransition = { slideOutVertically { it } },
            ) {
                // The lambda offsets are full heights. On a 2000 px tall screen it enters from y =
                // -2000 (above) but on back leaves toward y = +2000 (below).
                BlockedSpamDestination(navController)(this, it)
            }

            // Cancel refund
            composable<RootNavGraph.CancelRefundScreen>(
                enterTransition = { slideInHorizontally() },
                exitTransition = { slideOutHorizontally() },
                popExitTransition = { slideOutHorizontally() },
                popEnterTransition = { slideInHorizontally() },
            ) {
                // All four directions use the default horizontal slides of half a width; the exit
                // variants move toward the left.
                CancelRefundDestination(navController, isShowingRetainSentDialog)(this, it)
            }
            // Report
            composable<RootNavGraph.ReportScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Slides in vertically on entry, vanishes with no animation on back, and uses the
                // NavHost default exit when another screen is pushed over it.
                RootNavHost3_28(navController, rootAction, isShowingDisableInternetDialog)(this, it)
            }

            // Refund
            composable<RootNavGraph.RefundScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Same animation pattern as the report destination, with the same shared dialog
                // flag.
                RootNavHost3_31(navController, rootAction, isShowingDisableInternetDialog)(this, it)
            }

            // Add website to whitelist screen
            composable<RootNavGraph.AddWebsiteToWhitelistScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Gets no dialog flag, unlike the neighbouring vertically sliding screens.
                RootNavHost3_34(navController, rootAction)(this, it)
            }
            // Plan details
            composable<RootNavGraph.PlanDetailsScreen>(
                enterTransition = { slideInVertically { it } },
                exitTransition = null,
                popExitTransition = { slideOutVertically { it } }
            ) {
                // Enters from a full height below and leaves downward on back, so it moves like a
                // sheet from the bottom edge.
                RootNavHostUserPlanDetails(navController)(this, it)
            }

            // Account deletion
            composable<RootNavGraph.AccountDeletionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Vertical entry with an instant pop exit, matching the report and refund pattern.
                RootNavHostAccountDeletion(navController, rootAction, isShowingDisableInternetDialog)(this, it)
            }

            // Internal Review
            composable<RootNavGraph.InternalReviewScreen>() {
                // No transitions are set, so every direction uses the NavHost defaults.
                InternalReviewRouteLambda(navController, rootAction, isShowingDisableInternetDialog)(this, it)
            }

            // Sub cancellation
            composable<RootNavGraph.SubscriptionCancellationScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = { slideOutVertically() },
                popExitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
            ) {
                // Same transitions as the whitelist destination: animated forward, instant on back
                // in both directions.
                SubscriptionCancellationRouteLambda(navController)(this, it)
            }

            // Update subs
            composable<RootNavGraph.UpdateSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // This and the purchase, retain and last-chance destinations all get the same
                // isNewBuyProcess and dialog state objects, so a buy flow started on one is
                // visible on the others.
                RootNavHost3_37(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }

            // Purchase new subscription plan
            composable<RootNavGraph.PurchaseSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Takes the same argument list as the update destination, in the same order.
                RootNavHostPurchaseSubscription(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }

            // Retain sub
            composable<RootNavGraph.RetainSubscriptionScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Takes the same argument list again; the three subscription screens differ only
                // in route and in the screen object.
                RootNavHostRetainSubscription(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }

            // Sign in
            composable<RootNavGraph.SignInScreen> {
                // Uses default transitions and gets the possibly null permission state unchanged.
                AuthRouteLambda(context, permissionState, navController, isShowingDisableInternetDialog)(this, it)
            }

            // Video Tutorial
            composable<RootNavGraph.VideoTutorialScreen> {
                // Also receives the possibly null back-press owner, so back handling may depend on
                // whether the caller supplied one.
                VideoTutorialRouteLambda(navController, backPressedOwner, context, permissionState, isShowingDisableInternetDialog, isNewBuyProcess)(this, it)
            }
            composable<RootNavGraph.PermissionsScreen> {
                // Gets only navigation and the possibly null back-press owner.
                PermissionsRouteLambda(navController, backPressedOwner)(this, it)
            }
            composable<RootNavGraph.ContactUsScreen>(
                enterTransition = { slideInVertically() },
                exitTransition = null,
                popExitTransition = { ExitTransition.None },
            ) {
                // Vertical entry with an instant pop exit, like the other support screens.
                ContactUsComposable(navController, rootAction, isShowingDisableInternetDialog)(this, it)
            }
            composable<RootNavGraph.NetworkConnectionHelp>() {
                // Default transitions; gets only the nav controller.
                GetHelpComposable(navController)(this, it)
            }
            composable<RootNavGraph.LastChanceOfferScreen>(
                enterTransition = { slideInVertically { it } },
                exitTransition = { fadeOut() },
                popExitTransition = { slideOutVertically { it } },
                popEnterTransition = { slideInVertically { it } },
            ) {
                // Enters and re-enters from a full height below, so it slides up again when a
                // screen above it is popped. It fades out when something is pushed over it.
                LastChanceOfferRouteContent(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingDisableInternetDialog)(this, it)
            }
            composable<RootNavGraph.CancelConfirmationScreen>(
                enterTransition = { fadeIn() },
                exitTransition = { fadeOut() },
                popExitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
            ) {
                // Fades in every direction and is the only destination given the automatic,
                // problem-discount and retain-sent dialog flags together.
                CancelConfirmationComposable(navController, rootAction, context, permissionState, isNewBuyProcess, isShowingAutomaticallyDialog, isShowingRetainSentDialog, isShowingProblemDiscountDialog, isShowingDisableInternetDialog)(this, it)
            }
        }
    }

}
