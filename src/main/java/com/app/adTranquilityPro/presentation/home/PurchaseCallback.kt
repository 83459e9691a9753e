/*
 * Builds the home navigation graph: it first registers a destination listener that hides the
 * internet pop-ups away from the start screen, then declares the Home, Support and Settings
 * destinations. The Compose states passed in are shared by reference, so the screens and the
 * listener read and write the same flags. navController is used here only for that listener; every
 * navigation lambda handed to the screens goes through rootNavController.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.root.RootNavGraph

/**
 * Called while the NavHost builds its graph; the listener added here stays attached to
 * navController, since nothing here removes it.
 */
fun NavGraphBuilder.homeGraph(
    navController: NavHostController,
    showInternetConnectionLosePopUp: MutableState<Boolean>,
    showInternetConnectionRestoredPopUp: MutableState<Boolean>,
    rootAction: (RootContract.UiAction) -> Unit,
    isInternetPopUpVisible: State<Boolean>,
    rootNavController: NavController,
    showStripeDialog: MutableState<Boolean>,
    showConfirmDisableAllFeaturesDialog: MutableState<Boolean>,
    contentPadding: PaddingValues,
    context: Context,
    showDeleteAccountDialog: MutableState<Boolean>,
    showStripeConfirmationDeleteAccountDialog: MutableState<Boolean>
) {

    val destinationListener = PopUpStateResetListener(
        navController = navController,
        showInternetConnectionLosePopUp = showInternetConnectionLosePopUp,
        showInternetConnectionRestoredPopUp = showInternetConnectionRestoredPopUp
    )
    // The listener is also invoked right away for the current destination, if there is one
    navController.addOnDestinationChangedListener(destinationListener)

    // Home is the only destination given its own view model; hiltViewModel scopes it to this back
    // stack entry, so it outlives recomposition and configuration changes while the entry stays on
    // the stack.
    composable<HomeGraphDestinations.Home> {
        val viewModel: HomeViewModel = hiltViewModel()
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
        // state keeps its last value while the screen is in the background.
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Screen events reach the view model through handleAction and app-wide ones go through
        // rootAction; several navigation lambdas set launchSingleTop, so repeated taps do not
        // stack the same root screen twice.
        HomeScreen(
            state = state,
            action = viewModel::handleAction,
            rootAction = rootAction,
            navigateToPermissionsScreen = {
                rootNavController.navigate(RootNavGraph.PermissionsScreen) { launchSingleTop = true }
            },
            navigateToSubscriptionScreen = { rootNavController.navigate(RootNavGraph.CancelRefundScreen) },
            onReportIssueClicked = { rootNavController.navigate(RootNavGraph.ReportScreen) },
            navigateToContactUsScreen = { rootNavController.navigate(RootNavGraph.ContactUsScreen) },
            navigateToSpamScreen = { rootNavController.navigate(RootNavGraph.SpamShieldScreen) { launchSingleTop = true } },
            isInternetPopUpVisible = isInternetPopUpVisible,
            showInternetConnectionLosePopUp = showInternetConnectionLosePopUp,
            showInternetConnectionRestoredPopUp = showInternetConnectionRestoredPopUp,
            navigateToPrivacyShieldScreen = { rootNavController.navigate(RootNavGraph.PrivacyShieldScreen) { launchSingleTop = true }  },
            showStripeDialog = showStripeDialog,
            showConfirmDisableAllFeaturesDialog = showConfirmDisableAllFeaturesDialog,
            navigateToUpdateSubscriptionScreen = { rootNavController.navigate(RootNavGraph.UpdateSubscriptionScreen()) { launchSingleTop = true } },
            navigateToAccountDeletionScreen = { rootNavController.navigate(RootNavGraph.AccountDeletionScreen) { launchSingleTop = true } },
        )
    }

    // Support gets no view model here; its only navigation opens the plan details screen.
    composable<HomeGraphDestinations.Support> {
        SupportScreen(rootAction = rootAction, navigateToLogin = { rootNavController.navigate(RootNavGraph.PlanDetailsScreen) { launchSingleTop = true } })
    }

    // Settings receives the same showStripeDialog state as Home, so a change made on one screen
    // shows on the other.
    composable<HomeGraphDestinations.Settings> {
        SettingsScreen(contentPadding,rootAction, navigateToUpdateSubscriptionScreen = { rootNavController.navigate(RootNavGraph.UpdateSubscriptionScreen()) { launchSingleTop = true } }, navigateToAccountDeletionScreen = { rootNavController.navigate(RootNavGraph.AccountDeletionScreen) { launchSingleTop = true } }, showStripeDialog = showStripeDialog, context = context, showDeleteAccountDialog = showDeleteAccountDialog, showStripeConfirmationDeleteAccountDialog = showStripeConfirmationDeleteAccountDialog)
    }
}
