/*
 * Turns each root side effect into a navigation call, a Play in-app review request or a timed
 * change to a Compose popup flag. Navigation either clears the back stack down to the graph's
 * start destination or uses launchSingleTop. Popup flags are set true, held for 5000 ms and then
 * reset. The internal review, report and delete popups share popupJob, so showing one cancels the
 * others' timers and clears their flags. The refund and adding-website popups each run their own
 * untracked coroutine in scope.
 */
package com.app.adTranquilityPro.presentation.root

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects root side effects one at a time; popup timers run in [scope], so they do not hold back
 * the effects that follow.
 */
internal class RootNavEffectCollector(
    private val navHostController: NavHostController,
    private val context: Context,
    private val scope: CoroutineScope,
    private val onAppRated: (Any?) -> Unit,
    private val popupJob: MutableState<Job?>,
    private val internalReviewPopupVisible: MutableState<Boolean>,
    private val reportPopupVisible: MutableState<Boolean>,
    private val withinRefundPopupVisible: MutableState<Boolean>,
    private val afterRefundPopupVisible: MutableState<Boolean>,
    private val disabledInternetDialogVisible: MutableState<Boolean>,
    private val addingWebsitePopupVisible: MutableState<Boolean>,
    private val deletePopupVisible: MutableState<Boolean>,
) : FlowCollector<RootContract.SideEffect> {

    /**
     * emit itself suspends only for the internal review and report popups, which wait 700 ms
     * before returning, so the next effect is handled only after that wait. Every other branch
     * returns at once.
     */
    override suspend fun emit(value: RootContract.SideEffect) {
        when (value) {
            is RootContract.SideEffect.NavigateToInternalAppReviewScreen -> {
                navHostController.navigate(RootNavGraph.InternalReviewScreen(value.rate))
            }

            is RootContract.SideEffect.NavigateToPlans -> {
                // Any deepLinkType other than UPGRADE or RETAIN opens the purchase screen.
                val destination = when (value.deepLinkType) {
                    DeepLinkType.UPGRADE -> RootNavGraph.UpdateSubscriptionScreen(value.deepLinkEmail)
                    DeepLinkType.RETAIN -> RootNavGraph.RetainSubscriptionScreen(value.deepLinkEmail)
                    else -> RootNavGraph.PurchaseSubscriptionScreen(value.deepLinkEmail)
                }
                navHostController.navigate(destination) {
                    // Without inclusive, popUpTo keeps the start destination and removes
                    // everything above it, so pressing back from the plans screen returns to the
                    // start destination.
                    popUpTo(navHostController.graph.startDestinationId)
                }
            }

            RootContract.SideEffect.LaunchGoogleReviewFlow -> {
                // The context must be an Activity here; any other Context makes this cast throw.
                val activity = context as Activity
                WeakReference(activity).get()?.let { reviewActivity ->
                    val reviewManager = ReviewManagerFactory.create(reviewActivity)
                    val request = reviewManager.requestReviewFlow()
                    // onAppRated runs only when the review request succeeds, and then once the
                    // launch task completes, whatever its outcome. A failed request calls nothing.
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            reviewManager.launchReviewFlow(reviewActivity, task.result)
                                .addOnCompleteListener { onAppRated(Unit) }
                        }
                    }
                }
            }

            RootContract.SideEffect.ShowInternalReviewSuccessPopup -> {
                // This delay runs inside emit, not in scope, so it holds back the following
                // effects for 700 ms.
                delay(700L)
                // Cancelling the previous job skips its own hide step, so the other popups' flags
                // are cleared here by hand.
                popupJob.value?.cancel()
                reportPopupVisible.value = false
                deletePopupVisible.value = false
                popupJob.value = scope.launch {
                    internalReviewPopupVisible.value = true
                    delay(5000L)
                    internalReviewPopupVisible.value = false
                }
            }

            RootContract.SideEffect.ShowReportSuccessPopup -> {
                delay(700L)
                // The report popup follows the same shared-job steps as the review popup. Here the
                // two flags are cleared before the cancel rather than after, which ends in the
                // same state.
                internalReviewPopupVisible.value = false
                deletePopupVisible.value = false
                popupJob.value?.cancel()
                popupJob.value = scope.launch {
                    reportPopupVisible.value = true
                    delay(5000L)
                    reportPopupVisible.value = false
                }
            }

            is RootContract.SideEffect.SendMessageWithinRefundPeriod -> {
                // The timer runs in scope, so the navigation effects that follow are not held back.
                scope.launch {
                    // Each call launches a fresh job that is never stored, so overlapping calls
                    // are not cancelled. For example, with a first call at 0 ms and a second at
                    // 2000 ms, the first call hides the popup at 5700 ms, and the second call sets
                    // it false again at 7700 ms.
                    delay(700L)
                    withinRefundPopupVisible.value = true
                    delay(5000L)
                    withinRefundPopupVisible.value = false
                }
            }

            RootContract.SideEffect.SendMessageAfterRefundPeriod -> {
                scope.launch {
                    delay(700L)
                    afterRefundPopupVisible.value = true
                    delay(5000L)
                    afterRefundPopupVisible.value = false
                }
            }

            RootContract.SideEffect.NavigateToHome -> {
                RootNavInterop.navigateHome(navHostController, 1, RootNavGraph.Home)
            }

            RootContract.SideEffect.NavigateToPermissions -> {
                navHostController.navigate(RootNavGraph.PermissionsScreen) {
                    popUpTo(navHostController.graph.startDestinationId)
                }
            }

            RootContract.SideEffect.NavigateToSignIn -> {
                navHostController.navigate(RootNavGraph.SignInScreen) {
                    popUpTo(navHostController.graph.startDestinationId)
                }
            }

            RootContract.SideEffect.DisabledInternetDialog -> {
                // Only this branch sets the dialog flag, and it only sets it true; this collector
                // never resets it.
                disabledInternetDialogVisible.value = true
            }

            RootContract.SideEffect.NavigateToPrivacyScreen -> {
                navHostController.navigate(RootNavGraph.PrivacyShieldScreen) {
                    // launchSingleTop avoids pushing a second copy when this screen is already on
                    // top. The rest of the back stack stays as it is.
                    launchSingleTop = true
                }
            }

            RootContract.SideEffect.NavigateToConfirmAccountDeletion -> {
                navHostController.navigate(RootNavGraph.AccountDeletionScreen) {
                    launchSingleTop = true
                }
            }

            RootContract.SideEffect.ShowSuccessAddingWebsitePopup -> {
                scope.launch {
                    // The wait here is 600 ms rather than 700 ms. This popup is not tied to
                    // popupJob, so it can show at the same time as the shared-job popups.
                    delay(600L)
                    addingWebsitePopupVisible.value = true
                    delay(5000L)
                    addingWebsitePopupVisible.value = false
                }
            }

            RootContract.SideEffect.ShowDeleteWebsitePopup -> {
                // This branch has no initial delay, so the delete popup replaces a review or
                // report popup immediately.
                popupJob.value?.cancel()
                internalReviewPopupVisible.value = false
                reportPopupVisible.value = false
                popupJob.value = scope.launch {
                    deletePopupVisible.value = true
                    delay(5000L)
                    deletePopupVisible.value = false
                }
            }

            is RootContract.SideEffect.NavigateToCancelConfirmationScreen -> {
                // For any other deep link type, both flags are false. At most one of them can be
                // true.
                val isRetain = value.deepLinkType == DeepLinkType.RETAIN
                val isUpgrade = value.deepLinkType == DeepLinkType.UPGRADE
                navHostController.navigate(
                    RootNavGraph.CancelConfirmationScreen(
                        deepLinkEmail = value.deepLinkEmail,
                        isRetain = isRetain,
                        isUpgrade = isUpgrade,
                    )
                ) {
                    popUpTo(navHostController.graph.startDestinationId)
                }
            }

            is RootContract.SideEffect.NavigateToLastChanceOfferScreen -> {
                navHostController.navigate(
                    RootNavGraph.LastChanceOfferScreen(withinRefundPeriod = value.withinRefundPeriod)
                ) {
                    // The withinRefundPeriod value travels as a route argument. launchSingleTop
                    // avoids stacking the offer screen on top of itself.
                    launchSingleTop = true
                }
            }
        }
    }
}
