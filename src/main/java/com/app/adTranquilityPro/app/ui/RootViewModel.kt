/*
 * Drives the app's root screen. It picks the start destination from stored account, subscription
 * and notification-permission data, turns UI actions into state changes and one-off side effects,
 * and runs the rate-app, account-deletion, refund and cancellation flows. State and side effects
 * come from the MVIDelegate that RootViewModel delegates to, so each branch either calls
 * updateState with a copy of the current UiState or emits a SideEffect from a coroutine. Refund
 * and cancellation actions first re-check the subscription. They navigate only from the getPlans
 * callback, then read the updated subscription preferences to choose which messages to emit.
 */
package com.app.adTranquilityPro.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.extensions.editPreferences
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.RootContract.SideEffect
import com.app.adTranquilityPro.app.ui.RootContract.UiAction
import com.app.adTranquilityPro.app.ui.splash.UserStatus
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.presentation.home.HomeGraphDestinations
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * subscriptionInteractor and appDataRepository are exposed as public JVM fields.
 * blockerStateServiceStarter is a plain constructor parameter, so it can only be used during init.
 */
class RootViewModel(
    @JvmField val subscriptionInteractor: SubscriptionInteractor,
    @JvmField val appDataRepository: AppDataRepository,
    private val notificationsInteractor: NotificationsInteractor,
    private val settingsInteractor: SettingsInteractor,
    private val vpnInteractor: VpnInteractor,
    private val pushMessagesInteractor: PushMessagesInteractor,
    blockerStateServiceStarter: BlockerStateServiceStarter,
    private val permissionChecker: PermissionChecker,
    private val featuresInteractor: FeaturesInteractor,
    private val analyticsEventTracker: AnalyticsEventTrackerInteractor,
    private val requestAccountDeletionUseCase: RequestAccountDeletionUseCase
) : MVI<RootContract.UiState, RootContract.UiAction, RootContract.SideEffect> by
    MVIDelegate<RootContract.UiState, RootContract.UiAction, RootContract.SideEffect>(RootContract.UiState()),
    ViewModel() {

    init {
        updateState { copy(lastIntent = "") }
        // The token update and the subscription check run as separate IO coroutines alongside
        // initStartDestination. No order between them is fixed, so the start destination reads
        // whatever subscription preferences are stored at that moment.
        viewModelScope.launch(Dispatchers.IO) {
            pushMessagesInteractor.updateToken()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Both callbacks are ignored here: the start destination below decides where the user
            // lands (a refund is navigated from OnPlanRefund).
            subscriptionInteractor.checkSubscription(
                getSharedPlans = { },
                getPlans = { }
            )
        }

        initStartDestination()

        // This runs synchronously at construction and reads the stored spamPlanInfo, not the
        // result of the check launched above.
        if (subscriptionInteractor.subscriptionsPreferences.spamPlanInfo.isActive()) {
            blockerStateServiceStarter.ensureServiceRunning(true)
        } else {
            blockerStateServiceStarter.stopService()
        }
    }

    /**
     * The stored email goes into state first, then the status from getUserStatus picks a reducer.
     * For ended and unknown users, disableAllFeatures suspends until its IO work completes, so the
     * reducer is applied only after features are off.
     */
    private fun initStartDestination() {
        viewModelScope.launch {
            updateState { copy(userEmail = appDataRepository.appSharedPreferences.getUserEmail()) }
            when (getUserStatus(permissionChecker.areNotificationsEnabled())) {
                UserStatus.LoggedInUser -> updateState(UiStateReducer(0))

                UserStatus.NoNotificationPermissions -> updateState(UiStateReducer(1))

                UserStatus.SubscriptionEnded, UserStatus.UnknownUser -> {
                    disableAllFeatures()
                    updateState(UiStateReducer(2))
                }
            }
        }
    }

    override fun handleAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.OnResume -> {
                viewModelScope.launch {
                    // Only the two listed extra values navigate; a missing extra (null) or any
                    // other value does nothing.
                    when (uiAction.intent.getStringExtra("start_destination")) {
                        "privacy_shield_screen" ->
                            emitSideEffect(SideEffect.NavigateToPrivacyScreen)

                        "permission_screen" ->
                            emitSideEffect(SideEffect.NavigateToPermissions)
                    }
                }
            }

            is UiAction.OnPlanRefund -> {
                // A null or empty code from the action falls back to the code stored in
                // subscription preferences. For example, refundPlanCode null with a stored code
                // means the stored code is used.
                val refundPlanCode = uiAction.refundPlanCode.orEmpty()
                    .ifEmpty { subscriptionInteractor.subscriptionsPreferences.refundPlanCode }
                viewModelScope.launch(Dispatchers.IO) {
                    // For the "STRIPE" provider the re-check waits 3000 ms first; any other
                    // provider value re-checks at once.
                    if (uiAction.planProvider == "STRIPE") {
                        delay(3000)
                    }
                    // Navigation happens only inside getPlans, so nothing is emitted unless the
                    // check invokes that callback. The callback launches on viewModelScope's
                    // default dispatcher rather than staying on IO.
                    subscriptionInteractor.checkSubscription(
                        getSharedPlans = { },
                        getPlans = {
                            viewModelScope.launch {
                                // isStripeCountry is nullable; null is treated like false and
                                // leads to the plans screen with the resolved code.
                                if (uiAction.isStripeCountry == true) {
                                    planRefundNavigation(this, refundPlanCode)
                                } else {
                                    emitSideEffect(
                                        SideEffect.NavigateToPlans(refundPlanCode = refundPlanCode)
                                    )
                                }
                            }
                        })
                }
            }

            is UiAction.OnCancellationSuccess -> {
                // This uses the same code fallback, delay and re-check as OnPlanRefund. A true
                // isStripeCountry runs onCancellationSuccess with fromStripe set to true.
                val refundPlanCode = uiAction.refundPlanCode.orEmpty()
                    .ifEmpty { subscriptionInteractor.subscriptionsPreferences.refundPlanCode }
                viewModelScope.launch(Dispatchers.IO) {
                    if (uiAction.planProvider == "STRIPE") {
                        delay(3000)
                    }
                    subscriptionInteractor.checkSubscription(
                        getSharedPlans = { },
                        getPlans = {
                            viewModelScope.launch {
                                if (uiAction.isStripeCountry == true) {
                                    onCancellationSuccess(this, true, refundPlanCode)
                                } else {
                                    emitSideEffect(
                                        SideEffect.NavigateToPlans(refundPlanCode = refundPlanCode)
                                    )
                                }
                            }
                        })
                }
            }

            UiAction.OnAccountDelete -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateToPlans())
                }
            }

            UiAction.OnGoogleAccountDeleteAndHasOtherSubscription -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateToHome)
                }
            }

            RootContract.UiAction.OnDismissRateDialog -> {
                // Dismissing restarts the prompt interval from now and clears the bad-rating flag,
                // so the next prompt waits 14 days rather than 60 in needToAskUserRateAppNew.
                updateRateAppTimestamp()
                appDataRepository.setUserBadRating(false)
                updateState { copy(isInternalAppReviewDialogShowing = false) }
            }

            is RootContract.UiAction.RateApp -> {
                val rating = uiAction.rating
                viewModelScope.launch {
                    // Ratings 4 and 5 send an analytics event and start the external review flow;
                    // 3 and below stay in-app. For example, rating 3 navigates to the internal
                    // review screen carrying 3.
                    if (rating > 3) {
                        analyticsEventTracker.sendRate4or5StarsEvent()

                        // Send side-effect to launch Google Review
                        emitSideEffect(SideEffect.LaunchGoogleReviewFlow)
                    } else {
                        // Navigate to in-app review screen for ratings 1-3
                        emitSideEffect(SideEffect.NavigateToInternalAppReviewScreen(rating))
                    }
                }
            }

            RootContract.UiAction.OnRemindMeLater -> {
                analyticsEventTracker.sendRemindMeLaterEvent()
            }

            RootContract.UiAction.CheckRateDialog -> {
                viewModelScope.launch {
                    // The check waits one second first. The check itself writes the timestamp when
                    // it returns true, so showing the dialog also restarts its interval.
                    delay(1000)
                    if (needToAskUserRateAppNew()) {
                        updateState { copy(isInternalAppReviewDialogShowing = true) }
                    }
                }
            }

            RootContract.UiAction.GoogleReviewSuccess -> {
                // key_user_rated_app is written once. After it is true, needToAskUserRateAppNew
                // always returns false and the rate dialog is never shown again.
                if (!appDataRepository.appSharedPreferences.preferences.getBoolean(
                        "key_user_rated_app",
                        false
                    )
                ) {
                    appDataRepository.appSharedPreferences.preferences.editPreferences {
                        putBoolean("key_user_rated_app", true)
                    }
                }
                Timber.i("didUserClickYes")
                Timber.d(
                    appDataRepository.appSharedPreferences.preferences.getBoolean(
                        "key_user_rated_app",
                        false
                    )
                        .toString()
                )
            }

            RootContract.UiAction.OnSuccessInternalReview -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.ShowInternalReviewSuccessPopup)
                }
            }

            RootContract.UiAction.ReportSuccess -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.ShowReportSuccessPopup)
                }
            }

            RootContract.UiAction.OnDisabledInternetDialog -> {
                // The disable-all-data loading flag is cleared before the dialog side effect is
                // emitted.
                updateState {
                    copy(
                        isDisableAllDataLoading = false
                    )
                }
                viewModelScope.launch {
                    emitSideEffect(
                        SideEffect.DisabledInternetDialog
                    )
                }
            }

            RootContract.UiAction.OnHomeScreenOpened -> {
                // Status and email are recomputed each time Home opens, so permission or
                // stored-account changes made since startup are reflected.
                updateState {
                    copy(userStatus = getUserStatus(permissionChecker.areNotificationsEnabled()))
                }
                updateState { copy(userEmail = appDataRepository.appSharedPreferences.getUserEmail()) }
            }

            RootContract.UiAction.OnConfirmDisableAllFeatures -> {
                // The three flag setters run on the caller's thread; the other three run in an IO
                // coroutine and may finish after this handler returns.
                appDataRepository.setLastVpnStatus(false)
                appDataRepository.setLastBlockedStatus(false)
                appDataRepository.setBlockButtonEnabled(false)
                viewModelScope.launch(Dispatchers.IO) {
                    appDataRepository.setVpnOn(false)
                    appDataRepository.setBlockNotificationsOn(false)
                    appDataRepository.setBlockNotification(false)
                }
            }

            RootContract.UiAction.ShowSuccessAddingWebsitePopup -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.ShowSuccessAddingWebsitePopup)
                }
            }

            RootContract.UiAction.ShowDeleteWebsitePopup -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.ShowDeleteWebsitePopup)
                }
            }

            RootContract.UiAction.OnDeleteAccountConfirm -> {
                analyticsEventTracker.sendProceedWithDeletionClickEvent()
                // Loading is set before the request and both outcomes clear it. Only success
                // closes the dialog and navigates, so on failure the dialog stays open.
                updateState { copy(isDeleteAccountLoading = true) }
                viewModelScope.launch {
                    val result = requestAccountDeletionUseCase.invoke()
                    if (result.isSuccess) {
                        updateState {
                            copy(
                                isDeleteAccountLoading = false,
                                showDeleteAccountDialog = false
                            )
                        }
                        emitSideEffect(SideEffect.NavigateToConfirmAccountDeletion)
                    }
                    if (result.isFailure) {
                        updateState { copy(isDeleteAccountLoading = false) }
                    }
                }
            }

            RootContract.UiAction.OnDeleteAccountDismiss -> {
                updateState { copy(showDeleteAccountDialog = false) }
            }

            RootContract.UiAction.OnStripeDeleteConfirmation -> {
                updateState { copy(showStripeDeleteDialog = false) }
            }

            is RootContract.UiAction.OnSupportScreenOpened -> {
                // Open starts Home at the Support tab; closed resets the tab to the default.
                updateState {
                    copy(startHomeDestination = if (uiAction.isOpen) HomeGraphDestinations.Support else null)
                }
            }

            is RootContract.UiAction.OnCancelConfirmationScreen -> {
                viewModelScope.launch {
                    // Exactly one analytics event, chosen by isPush, is sent before navigating to
                    // the cancel confirmation screen.
                    if (uiAction.isPush) {
                        analyticsEventTracker.sendRetainPushClickEvent(uiAction.deepLinkEmail)
                    } else {
                        analyticsEventTracker.sendRetainViaDeeplinkScreenOpenedEvent(uiAction.deepLinkEmail)
                    }
                    emitSideEffect(
                        SideEffect.NavigateToCancelConfirmationScreen(
                            uiAction.deepLinkType,
                            uiAction.deepLinkEmail
                        )
                    )
                }
            }

            is RootContract.UiAction.OnUpdateSubscriptionScreen -> {
                viewModelScope.launch {
                    // The push analytics event is sent only for push-opened UPGRADE links, but
                    // navigation to plans happens for every link type.
                    if (uiAction.isPush && uiAction.deepLinkType == DeepLinkType.UPGRADE) {
                        analyticsEventTracker.sendRetainPushClickEvent(uiAction.deepLinkEmail)
                    }
                    emitSideEffect(
                        SideEffect.NavigateToPlans(
                            uiAction.deepLinkType,
                            uiAction.deepLinkEmail
                        )
                    )
                }
            }

            RootContract.UiAction.OnCancelSubscriptionWithinRefund -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateToSignIn)
                }
            }

            RootContract.UiAction.OnCancelSubscriptionAfterRefund -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateToHome)
                }
            }
        }
    }

    /**
     * All steps run on IO, and the caller suspends until they finish. It is used by
     * initStartDestination for ended or unknown users and by the fromStripe branch of
     * onCancellationSuccess. It also resets the stored blocked-notification count to 0, which
     * lowers the count used by the rate-dialog threshold.
     */
    private suspend fun disableAllFeatures() = withContext(Dispatchers.IO) {
        settingsInteractor.setVpnEnabled(false)
        featuresInteractor.workManager.cancelAllWorkByTag("ExceededCheckWorkerTag")
        appDataRepository.setVpnRunning(false)
        vpnInteractor.disconnect()
        appDataRepository.setVpnRunning(false)
        subscriptionInteractor.disabledSubscription()
        appDataRepository.setNotificationBlockedCount(0L)
    }

    /**
     * Returns true only when the user has not rated yet, the interval since the last prompt has
     * passed, at least 10 notifications were blocked, and the subscription is active. A true
     * result also writes the timestamp and clears the bad-rating flag.
     */
    private suspend fun needToAskUserRateAppNew(): Boolean {
        val preferences = appDataRepository.appSharedPreferences.preferences
        if (preferences.getBoolean("key_user_rated_app", false)) {
            return false
        }
        // Adds the repository's notification count to the stored blocked counter. For example, 7 +
        // 4 = 11 meets the threshold of 10.
        val notificationsCount =
            notificationsInteractor.notificationsRepository.getNotificationCount() + appDataRepository.appSharedPreferences.getNotificationBlockedCount().toInt()
        // A missing timestamp reads as -1, so the difference is roughly the current epoch time,
        // and the time check passes on the first evaluation.
        val lastCheckTimestamp = preferences.getLong("key_rate_app_dialog_timestamp", -1L)
        val requiredIntervalDays =
            if (preferences.getBoolean("key_user_bad_rating", false)) 60 else 14
        val currentTimestamp = System.currentTimeMillis()
        val currentDiff = currentTimestamp - lastCheckTimestamp
        // toDays truncates, so 13 days and 23 hours counts as 13 and fails a 14-day interval.
        val daysOpened = TimeUnit.MILLISECONDS.toDays(currentDiff)
        val checkIsTimeLapsed = daysOpened >= requiredIntervalDays
        val checkForNumberOfBlockedNotifications = notificationsCount >= 10

        val isSubscribed =
            subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive
        val showDialog =
            checkIsTimeLapsed && checkForNumberOfBlockedNotifications && isSubscribed

        if (showDialog) {
            updateRateAppTimestamp()
            appDataRepository.setUserBadRating(false)
        }

        return showDialog
    }

    private fun updateRateAppTimestamp() {
        val currentTimestamp = System.currentTimeMillis()
        val preferences = appDataRepository.appSharedPreferences.preferences
        val oldTimestamp = preferences.getLong("key_rate_app_dialog_timestamp", -1L)
        // The write is skipped when the stored value already equals the current millisecond.
        if (currentTimestamp != oldTimestamp) {
            preferences.editPreferences {
                putLong("key_rate_app_dialog_timestamp", currentTimestamp)
            }
        }
    }

    /**
     * The checks are ordered. An empty email yields UnknownUser even when subscribed, and an
     * inactive subscription yields SubscriptionEnded before permissions are considered. Missing
     * notification access matters only while the spam plan is active. For example, email set,
     * subscribed, spam plan inactive and no access gives LoggedInUser.
     */
    fun getUserStatus(hasNotificationAccess: Boolean): UserStatus {
        val userEmail = appDataRepository.appSharedPreferences.getUserEmail()
        val isSubscribed = subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive
        val isSpamPlanActive =
            subscriptionInteractor.subscriptionsPreferences.spamPlanInfo.isActive()

        return when {
            userEmail.isEmpty() -> UserStatus.UnknownUser
            !isSubscribed -> UserStatus.SubscriptionEnded
            isSpamPlanActive && !hasNotificationAccess -> UserStatus.NoNotificationPermissions
            else -> UserStatus.LoggedInUser
        }
    }

    /**
     * Navigates home and reports the refund outcome depending on the stored
     * cancellation state of the user's plans.
     */
    private suspend fun planRefundNavigation(scope: CoroutineScope, refundPlanCode: String) =
        with(scope) {
            // Home is emitted first in every case, and any message effect below follows it.
            scope.emitSideEffect(SideEffect.NavigateToHome)

            val preference = subscriptionInteractor.subscriptionsPreferences
            val isMarkedForCancellation = preference.isMarkedForCancellation

            // First branch: a stored code that is not yet marked, with isPaddleEmptyPlans false,
            // gets marked and the after-refund-period message is sent. Second branch: a marked
            // stored code with isPaddleEmptyPlans true sends the within-period message. The third
            // branch runs only when neither matched, and it uses the passed-in code rather than
            // the stored one.
            if (!isMarkedForCancellation && preference.refundPlanCode.isBlank()
                    .not() && !preference.isPaddleEmptyPlans
            ) {
                subscriptionInteractor.setMarkedForCancellation(true)
                scope.emitSideEffect(SideEffect.SendMessageAfterRefundPeriod)
            } else if (preference.refundPlanCode.isBlank()
                    .not() && isMarkedForCancellation && preference.isPaddleEmptyPlans
            ) {
                // This is emitted before the mark and code are cleared, so the message carries the
                // stored code.
                scope.emitSideEffect(SideEffect.SendMessageWithinRefundPeriod(preference.refundPlanCode))

                subscriptionInteractor.setMarkedForCancellation(false)
                subscriptionInteractor.setRefundPlanCode("")
             } else if ((preference.isStripeEmptyPlans && preference.isMarkedForCancellation) ||
                (preference.isGoogleEmptyPlans && (!preference.isStripeEmptyPlans || !preference.isPaddleEmptyPlans))) {
                scope.emitSideEffect(SideEffect.SendMessageWithinRefundPeriod(refundPlanCode))
            }

        }

    private suspend fun CoroutineScope.navigateToPermissions() = with(this) {
        emitSideEffect(SideEffect.NavigateToPermissions)
    }

    private suspend fun planRefundWithDelay(scope: CoroutineScope, fromStripe: Boolean, refundPlanCode: String) =
        with(scope) {
            disableAllFeatures()
            updateState { copy(fromPlanCancel = true) }
            if (fromStripe.not()) {
                scope.emitSideEffect(SideEffect.NavigateToPlans())
            }
            scope.emitSideEffect(SideEffect.SendMessageWithinRefundPeriod(refundPlanCode))
            subscriptionInteractor.setMarkedForCancellation(false)
            subscriptionInteractor.setRefundPlanCode("")
        }

    /**
     * The only shown call passes fromStripe = true. That branch switches features off, flags
     * fromPlanCancel, opens the last-chance offer within the refund period, sends the
     * within-period message, and then clears the mark and the stored code. The false branch keeps
     * features on and adjusts the mark using the same two conditions as planRefundNavigation, then
     * sends the after-period message.
     */
    private suspend fun onCancellationSuccess(
        scope: CoroutineScope,
        fromStripe: Boolean,
        refundPlanCode: String
    ) = with(scope) {
        val preferences = subscriptionInteractor.subscriptionsPreferences
        if (fromStripe.not()) {
            updateState { copy(fromPlanCancel = false) }
            scope.emitSideEffect(SideEffect.NavigateToLastChanceOfferScreen(withinRefundPeriod = false))
            if (!preferences.isMarkedForCancellation && preferences.refundPlanCode.isBlank()
                    .not() && !preferences.isPaddleEmptyPlans
            ) {
                subscriptionInteractor.setMarkedForCancellation(true)
            } else if (preferences.refundPlanCode.isBlank()
                    .not() && preferences.isMarkedForCancellation && preferences.isPaddleEmptyPlans
            ) {
                subscriptionInteractor.setMarkedForCancellation(false)
                subscriptionInteractor.setRefundPlanCode("")
            }
            scope.emitSideEffect(SideEffect.SendMessageAfterRefundPeriod)
        } else {
            disableAllFeatures()
            updateState { copy(fromPlanCancel = true) }
            scope.emitSideEffect(SideEffect.NavigateToLastChanceOfferScreen(withinRefundPeriod = true))
            // Uses the code the caller resolved from the action or preferences; the stored code is
            // cleared only after this message is emitted.
            scope.emitSideEffect(SideEffect.SendMessageWithinRefundPeriod(refundPlanCode))
            subscriptionInteractor.setMarkedForCancellation(false)
            subscriptionInteractor.setRefundPlanCode("")
        }
    }
}
