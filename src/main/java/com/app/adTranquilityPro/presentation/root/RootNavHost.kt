/*
 * Hosts the root navigation graph with every app-wide popup, dialog and loading overlay laid over
 * it, and picks the first screen once subscriptions are known. RootNavHost keeps one remembered
 * Boolean holder per popup or dialog. It hands those same holders to RootNavHostEffect, which
 * reacts to the side-effect flow, and to RootNavGraphBuilder, so screens and effects show an
 * overlay just by setting its flag. The loading scrim and the internal rate dialog follow
 * RootContract.UiState instead. navigateBySubscriptionState writes the start-screen flag, then
 * navigates, clearing the back stack for Home and Permissions.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.net.VpnService
import android.os.Build
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.app.ui.LocalNavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.dialog.InternalAppRateDialog
import com.app.adTranquilityPro.presentation.dialog.NoInternetConnectionDialog
import com.app.adTranquilityPro.presentation.dialog.UpgradeWithDiscountDialog
import com.app.adTranquilityPro.presentation.root.popups.AnimatedPopUpWithAutoHiding
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Route patterns built from each destination's class simple name. The two subscription screens are
 * classes, so they are instantiated to read the name, and their patterns get an optional
 * filterCriteria query placeholder in the Navigation argument syntax.
 */
val screenRoutes = listOf(
    RootNavGraph.ContactUsScreen.javaClass.simpleName,
    RootNavGraph.ReportScreen.javaClass.simpleName,
    RootNavGraph.CancelRefundScreen.javaClass.simpleName,
    RootNavGraph.PurchaseSubscriptionScreen().javaClass.simpleName + "?filterCriteria={filterCriteria}",
    RootNavGraph.UpdateSubscriptionScreen().javaClass.simpleName + "?filterCriteria={filterCriteria}",
    RootNavGraph.PlanDetailsScreen.javaClass.simpleName,
    RootNavGraph.AccountDeletionScreen.javaClass.simpleName
)

/**
 * Root composable: it owns the overlay flags, collects side effects and composes the NavHost
 * followed by all overlays. The flags live only as long as this composition, so every popup starts
 * hidden.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RootNavHost(
    rootUiState: RootContract.UiState,
    rootUiAction: (RootContract.UiAction) -> Unit,
    rootSideEffect: Flow<RootContract.SideEffect>,
) {
    val context = LocalContext.current
    val navController = LocalNavHostController.current
    val owner = LocalOnBackPressedDispatcherOwner.current
    val coroutineScope = rememberCoroutineScope()
    val uriWebsite = remember { mutableStateOf<String?>(null) }
    val refundLinkText = stringResource(R.string.update_subscription_popup_refund_submitted_link)
    val showRateAppPopUp = remember { mutableStateOf(false) }
    val showMessageFeedbackSubmitted = remember { mutableStateOf(false) }
    val showMessageRefundSubmitted = remember { mutableStateOf(false) }
    val showMessageRefundSubmittedAfter = remember { mutableStateOf(false) }
    val showNoInternetConnectionDialog = remember { mutableStateOf(false) }
    val showStartScreenState = remember { mutableStateOf(true) }
    val showSupportRequestSuccessfullyUpdateState = remember { mutableStateOf(false) }
    val showSupportProblemDiscountState = remember { mutableStateOf(false) }
    val showSupportRefundDiscountState = remember { mutableStateOf(false) }
    
    val showMessageWebsiteAdded = remember { mutableStateOf(false) }
    val showMessageWebsiteDeleted = remember { mutableStateOf(false) }

    // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the state is null,
    // and navigateBySubscriptionState treats null as granted.
    val postPermissionState = if (Build.VERSION.SDK_INT >= 33)
        rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
    else null

    // SignInScreen is used whenever the UI state has not yet supplied a start destination.
    val startDestination = rootUiState.startDestination ?: RootNavGraph.SignInScreen

    // The timer of the popup shown last; it is cancelled when RootNavHost leaves composition.
    val popupJob = remember { mutableStateOf<Job?>(null) }
    DisposableEffect(Unit) {
        onDispose { uriWebsite.value = null }
    }
    // Keyed on the remembered holder, not on the job inside it, so the effect is set up once and
    // is not restarted when a new popup job is stored.
    DisposableEffect(popupJob) { RootActionLambda(0, popupJob).invoke(null) as DisposableEffectResult }
    // Keyed on the flow instance, so collection restarts only if a different flow is passed. Each
    // side effect is handled by flipping one of the flags below or by using the nav controller. A
    // successful Google review is reported back as GoogleReviewSuccess.
    LaunchedEffect(rootSideEffect) {
        RootNavHostEffect(
            flow = rootSideEffect,
            navController = navController,
            context = context,
            coroutineScope = coroutineScope,
            onEvent = { rootUiAction(RootContract.UiAction.GoogleReviewSuccess) },
            popupJob = popupJob,
            internalReviewPopupVisible = showRateAppPopUp,
            reportPopupVisible = showMessageFeedbackSubmitted,
            withinRefundPopupVisible = showMessageRefundSubmitted,
            afterRefundPopupVisible = showMessageRefundSubmittedAfter,
            disabledInternetDialogVisible = showNoInternetConnectionDialog,
            addingWebsitePopupVisible = showMessageWebsiteAdded,
            deletePopupVisible = showMessageWebsiteDeleted,
        )
    }
    
    // The graph builder receives the same holders that drive the dialogs composed below, so a
    // screen opens a root dialog by setting its flag. showStartScreenState is passed as
    // isNewBuyProcess, and navigateBySubscriptionState writes that same holder.
    NavHost(
        navController = navController,
        modifier = Modifier,
        startDestination = startDestination,
        builder = RootNavGraphBuilder(
            navController = navController,
            rootAction = rootUiAction,
            uiState = rootUiState,
            isShowingDisableInternetDialog = showNoInternetConnectionDialog,
            isShowingRetainSentDialog = showSupportRequestSuccessfullyUpdateState,
            context = context,
            permissionState = postPermissionState,
            isNewBuyProcess = showStartScreenState,
            backPressedOwner = owner,
            isShowingAutomaticallyDialog = showSupportRefundDiscountState,
            isShowingProblemDiscountDialog = showSupportProblemDiscountState,
        )
    )
    /** RATE APP POP UP */
    AnimatedPopUpWithAutoHiding(
        isShowed = showRateAppPopUp.value,
        title = stringResource(R.string.rate_app_popup_title),
        message = stringResource(R.string.rate_app_popup_message),
        painter = painterResource(R.drawable.ic_success),
        onDismissed = { showRateAppPopUp.value = false },
    )
    /** FEEDBACK SUBMITTED POP UP */
    if (rootUiState.userEmail.isNotBlank()) {
        // Composed only when an email is known, because the message both embeds and highlights it.
        AnimatedPopUpWithAutoHiding(
            isShowed = showMessageFeedbackSubmitted.value,
            title = stringResource(R.string.support_popup_feedback_submitted_title),
            message = stringResource(R.string.support_popup_feedback_submitted_message, rootUiState.userEmail),
            highlightedMessage = rootUiState.userEmail,
            painter = painterResource(R.drawable.ic_success),
            onDismissed = { showMessageFeedbackSubmitted.value = false },
        )
    }
    /** REFUND NOW SUBMITTED POP UP */
    AnimatedPopUpWithAutoHiding(
        isShowed = showMessageRefundSubmitted.value,
        title = stringResource(R.string.update_subscription_popup_refund_successfully_canceled),
        message = stringResource(
            R.string.update_subscription_popup_refund_submitted_message_within_refund,
            stringResource(R.string.update_subscription_popup_refund_submitted_link_phrase)
        ),
        urlText = stringResource(R.string.update_subscription_popup_refund_submitted_link_phrase),
        urlValue = refundLinkText,
        painter = painterResource(R.drawable.ic_success),
        onDismissed = {
            showMessageRefundSubmitted.value = false
            showMessageRefundSubmittedAfter.value = false
        }
    )
    /** REFUND AFTER POP UP */
    AnimatedPopUpWithAutoHiding(
        isShowed = showMessageRefundSubmittedAfter.value,
        title = stringResource(R.string.update_subscription_popup_refund_successfully_canceled),
        message = stringResource(
            R.string.update_subscription_popup_refund_submitted_message_after_refund,
            stringResource(R.string.update_subscription_popup_refund_submitted_link_phrase)
        ),
        urlText = stringResource(R.string.update_subscription_popup_refund_submitted_link_phrase),
        urlValue = refundLinkText,
        painter = painterResource(R.drawable.ic_success),
        onDismissed = {
            showMessageRefundSubmitted.value = false
            showMessageRefundSubmittedAfter.value = false
        }
    )
    // A full-screen, semi-transparent black scrim with a no-op click handler and no ripple. It
    // consumes taps so the content beneath cannot be used while loading.
    if (rootUiState.isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { /* do nothing for click isLoading */ },
                )
                .background(
                    color = Color.Black.copy(alpha = 0.2f),
                    shape = RectangleShape
                ),
        ) {
            // The spinner is centred in the scrim.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
    // The callback gets the nav controller and the same flag the effects and graph set, so it can
    // navigate and hide the dialog. The dismiss lambda is remembered so it stays the same instance
    // across recompositions.
    NoInternetConnectionDialog(
        callback = RootCallback(navController, showNoInternetConnectionDialog),
        isShowed = showNoInternetConnectionDialog.value,
        onDismissed = remember { { showNoInternetConnectionDialog.value = false } },
    )
    /** Internal app rate dialog */
    InternalAppRateDialog(
        isShowed = rootUiState.isInternalAppReviewDialogShowing,
        onReviewClick = remember(rootUiAction) { { rating: Int -> RootActionLambda(1, rootUiAction).invoke(rating); Unit } },
        onLaterClick = remember(rootUiAction) { RootUiActionCallback(10, rootUiAction) },
        onNeverClick = remember(rootUiAction) { RootUiActionCallback(11, rootUiAction) },
    )
    // Three dialogs share one composable, each with its own flag. The graph sets this one through
    // isShowingRetainSentDialog, the next through isShowingAutomaticallyDialog and the third
    // through isShowingProblemDiscountDialog.
    UpgradeWithDiscountDialog(
        isShowed = showSupportRequestSuccessfullyUpdateState.value,
        title = stringResource(R.string.support_dialog_successfully_request_update_title),
        messageParagraph1 = stringResource(R.string.support_dialog_successfully_request_update_message, rootUiState.userEmail),
        dismissMessageId = R.string.support_dialog_successfully_request_update_cta_dismiss,
        onDismissed = remember { { showSupportRequestSuccessfullyUpdateState.value = false } },
    )
    // Shown after an automatic refund; the message embeds the user's email.
    UpgradeWithDiscountDialog(
        isShowed = showSupportRefundDiscountState.value,
        title = stringResource(R.string.support_dialog_successfully_automatically_title),
        messageParagraph1 = stringResource(R.string.support_dialog_successfully_automatically_message, rootUiState.userEmail),
        dismissMessageId = R.string.support_dialog_successfully_automatically_cta_dismiss,
        onDismissed = remember { { showSupportRefundDiscountState.value = false } },
    )
    // This variant has two paragraphs, and only the second embeds the email.
    UpgradeWithDiscountDialog(
        isShowed = showSupportProblemDiscountState.value,
        title = stringResource(R.string.support_dialog_problem_discount_process_title),
        messageParagraph1 = stringResource(R.string.support_dialog_problem_discount_process_message_paragraph_first),
        messageParagraph2 = stringResource(R.string.support_dialog_problem_discount_process_message_paragraph_second, rootUiState.userEmail),
        dismissMessageId = R.string.support_dialog_problem_discount_process_cta_dismiss,
        onDismissed = remember { { showSupportProblemDiscountState.value = false } },
    )


    /** WHITELIST POP UPS */
    AnimatedPopUpWithAutoHiding(
        isShowed = showMessageWebsiteAdded.value,
        title = stringResource(R.string.whitelist_popup_website_added_title),
        message = stringResource(R.string.whitelist_popup_website_added_message),
        painter = painterResource(R.drawable.ic_success),
        onDismissed = remember {
            {
                // Clearing both whitelist flags means dismissing either popup hides the other one
                // too, so an added and a deleted message never stay on screen together. The refund
                // popups above follow the same rule.
                showMessageWebsiteAdded.value = false
                showMessageWebsiteDeleted.value = false
            }
        }
    )
    // Shares its dismiss behaviour with the added popup above, so closing it also clears the added
    // flag.
    AnimatedPopUpWithAutoHiding(
        isShowed = showMessageWebsiteDeleted.value,
        title = stringResource(R.string.whitelist_popup_website_deleted_title),
        message = stringResource(R.string.whitelist_popup_website_deleted_message),
        painter = painterResource(R.drawable.ic_success),
        onDismissed = remember {
            {
                // Same paired reset as the added popup.
                showMessageWebsiteAdded.value = false
                showMessageWebsiteDeleted.value = false
            }
        }
    )
}

/** Picks the first screen after the subscription check: Home, Permissions or the video tutorial */
@OptIn(ExperimentalPermissionsApi::class)
fun navigateBySubscriptionState(
    context: Context,
    postPermissionState: PermissionState?,
    navController: NavHostController,
    showStartScreenState: MutableState<Boolean>,
    activeSubscriptionsInfo: ActiveSubscriptionsInfo,
    showStartScreen: Boolean,
) {
    // Written before any navigation, so the graph already sees the new value as isNewBuyProcess
    // when the destination composes.
    showStartScreenState.value = showStartScreen
    // A null state (below API 33) counts as granted.
    val isPermissionGranted = postPermissionState?.status?.isGranted ?: true
    // Branches are tested in order and the first match wins. Every match on an active plan leads
    // to Home, except that notifications being disabled sends the user to Permissions. Only the
    // privacy-only branch can override that.
    when {
        // Both plans active: Home needs a device not flagged by isKnownOemDevice, notifications
        // on, the permission granted and VPN consent already given. VpnService.prepare returns
        // null only once consent exists. If any check fails, control falls through to the later
        // branches.
        activeSubscriptionsInfo.spamPlanInfo.isActive() && activeSubscriptionsInfo.privacyPlanInfo.isActive() &&
                !isKnownOemDevice() && context.isNotificationsEnabled() && isPermissionGranted &&
                VpnService.prepare(context) == null ->
            navController.navigate(RootNavGraph.Home) {
                // Popping inclusively up to the graph id empties the back stack, so Back from Home
                // leaves the app instead of returning to sign-in.
                popUpTo(navController.graph.id) { inclusive = true }
            }

        // Privacy-only does not look at notifications. Example: privacy active, spam inactive, not
        // a flagged device, VpnService.prepare null and notifications off. This branch matches
        // before the one at 295, so the user goes to Home rather than Permissions.
        !activeSubscriptionsInfo.spamPlanInfo.isActive() && activeSubscriptionsInfo.privacyPlanInfo.isActive() &&
                !isKnownOemDevice() && VpnService.prepare(context) == null ->
            navController.navigate(RootNavGraph.Home) {
                popUpTo(navController.graph.id) { inclusive = true }
            }

        // Spam-only needs notifications on and the permission granted, but no VPN consent.
        activeSubscriptionsInfo.spamPlanInfo.isActive() && !activeSubscriptionsInfo.privacyPlanInfo.isActive() &&
                !isKnownOemDevice() && context.isNotificationsEnabled() && isPermissionGranted ->
            navController.navigate(RootNavGraph.Home) {
                popUpTo(navController.graph.id) { inclusive = true }
            }

        // Reached when an earlier check failed. With notifications off, the user is routed to the
        // permissions screen on a cleared back stack.
        activeSubscriptionsInfo.isAnyActive && !context.isNotificationsEnabled() ->
            navController.navigate(RootNavGraph.PermissionsScreen) {
                popUpTo(navController.graph.id) { inclusive = true }
            }

        // Any other case where isAnyActive holds, such as a flagged device or missing VPN consent,
        // still lands on Home.
        activeSubscriptionsInfo.isAnyActive ->
            navController.navigate(RootNavGraph.Home) {
                popUpTo(navController.graph.id) { inclusive = true }
            }

        else ->
            navController.navigate(RootNavGraph.VideoTutorialScreen) {
                // Without an active plan the user goes to the video tutorial. The root graph entry
                // is removed from the back stack only when showStartScreen is true.
                popUpTo(navController.graph.id) { inclusive = showStartScreen }
            }
    }
}
