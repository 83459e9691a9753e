/*
 * Drives the home screen by merging subscription, VPN, notification-blocking and connectivity
 * stores into derived flows, keeping one UI state current from them, and turning user actions into
 * VPN, blocker and navigation work. Construction runs in textual order: the property flows are
 * built first, then the first init block sets the block-button flag from cached plans and last
 * statuses, then the second starts the collectors and brings the VPN gateway and blocker service
 * in line with the cached plans. User actions enter through handleAction, which launches a
 * coroutine in viewModelScope for most actions. State changes go through updateState on the MVI
 * delegate, and one-off events go through emitSideEffect.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import com.app.adTranquilityPro.presentation.home.HomeContract.LabelState
import com.app.adTranquilityPro.presentation.home.HomeContract.MainButtonState
import com.app.adTranquilityPro.presentation.home.HomeContract.MainCTAButtonState
import com.app.adTranquilityPro.presentation.home.HomeContract.PSTPopupState
import com.app.adTranquilityPro.presentation.home.HomeContract.SSPopupState
import com.app.adTranquilityPro.presentation.home.HomeContract.ShieldState
import com.app.adTranquilityPro.presentation.home.HomeContract.ShieldType
import com.app.adTranquilityPro.presentation.home.HomeContract.SideEffect
import com.app.adTranquilityPro.presentation.home.HomeContract.UiAction
import com.app.adTranquilityPro.presentation.home.HomeContract.UiState
import com.app.adTranquilityPro.presentation.home.HomeContract.WarningType
import com.app.adTranquilityPro.presentation.nointernet.MyConnectivityManager
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.drop
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * State, action and side-effect handling are delegated to MVIDelegate, which is seeded with a
 * fixed starting UiState: CTA button Inactive with its enabled label, duration "0h 0m", no
 * warning, the tap-to-enable label and an empty list. The collectors launched in init then replace
 * these values as their flows emit.
 */
class HomeViewModel(
    internal val subscriptionInteractor: SubscriptionInteractor,
    internal val appDataRepository: AppDataRepository,
    internal val settingsInteractor: SettingsInteractor,
    internal val vpnInteractor: VpnInteractor,
    internal val myConnectivityManager: MyConnectivityManager,
    notificationsInteractor: NotificationsInteractor,
    blockerStateServiceStarter: BlockerStateServiceStarter,
    internal val eventTrackerInteractor: AnalyticsEventTrackerInteractor,
    internal val featuresInteractor: FeaturesInteractor,
    internal val permissionChecker: PermissionChecker,
    private val exceededConnectServiceStarter: ExceededConnectServiceStarter,
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by
        MVIDelegate<UiState, UiAction, SideEffect>(
            UiState(
                false,
                SSPopupState(),
                PSTPopupState(),
                MainCTAButtonState(
                    MainButtonState.Inactive,
                    "Spam protection is enabled!"
                ),
                false,
                "",
                null,
                false,
                false,
                0L,
                "0h 0m",
                WarningType.None,
                null,
                LabelState.TapOnButtonToEnable,
                listOf(),
            ),
        ) {
    /**
     * Cancelled on OnPause and in onCleared, and neither path clears the reference. Cancelling a
     * Job that has already finished or been cancelled does nothing, so repeated pauses are
     * harmless.
     */
    internal var activeJob: Job? = null
    internal var resumeJob: Job? = null
    /**
     * Set to true by OnConfirmDisableAllFeatures and to false by OnDismissDisableAllFeatures.
     * Nothing else here changes it.
     */
    internal var disableAllFeaturesConfirmed = false
    /**
     * kotlinx combine emits only after every source has emitted once, and then emits again on each
     * later value from any source. Each collector of a combined flow subscribes to the sources
     * again, because these flows are cold.
     */
    internal val shouldRunVpnFlow = combine(
        settingsInteractor.pushBlockerFlow,
        appDataRepository.vpnOnFlow,
        ::shouldRunVpnTransform
    )
    /**
     * Unlike shouldRunVpnFlow, this flow is private and is used only inside the other combinations
     * here.
     */
    private val shouldRunSpamBlockingFlow = combine(
        settingsInteractor.vpnFlow,
        appDataRepository.blockNotificationsOnFlow,
        ::shouldRunSpamBlockingTransform
    )

    /**
     * The selected-server Reactive Streams publisher is adapted to a Flow, so each collector
     * subscribes to it separately. connectVpn does not reuse this flow; it subscribes again and
     * takes only the first value.
     */
    internal val vpnStatusFlow = vpnInteractor.observeSelectedSrv().asFlow()
    /**
     * Re-evaluated whenever the VPN status or the should-run decision changes, and is fed into
     * both the CTA label and the warning pop-up flows.
     */
    internal val isVpnConnectingFlow = combine(
        vpnStatusFlow,
        shouldRunVpnFlow,
        ::isVpnConnectingTransform,
    )
    /**
     * Takes three inputs but passes the shield rule two values, because the should-run flag and
     * the running flag are ANDed first.
     */
    internal val privacyShieldButtonStateFlow = combine(
        shouldRunVpnFlow,
        appDataRepository.vpnRunningFlow,
        vpnStatusFlow,
        ::privacyShieldButtonStateTransform,
    )
    /**
     * Each source is deduplicated on its own, so a repeated equal value from one store does not
     * recompute the spam shield state. The combined output can still repeat when different inputs
     * produce the same result.
     */
    internal val spamShieldButtonStateFlow = combine(
        shouldRunVpnFlow.distinctUntilChanged(),
        shouldRunSpamBlockingFlow.distinctUntilChanged(),
        vpnStatusFlow.distinctUntilChanged(),
        appDataRepository.shouldBlockNotificationsFlow.distinctUntilChanged(),
        ::spamShieldButtonStateTransform
    )
    /**
     * Waits until all five sources have emitted before the first emission, so a store that never
     * emits keeps the CTA enabled state from ever updating.
     */
    internal val ctaButtonEnabledFlow = combine(
        appDataRepository.shouldBlockNotificationsFlow,
        shouldRunVpnFlow,
        vpnStatusFlow,
        shouldRunSpamBlockingFlow,
        appDataRepository.ctaButtonEnabledFlow,
        ::isCtaButtonEnabledTransform,
    )
    internal val mainCTAButtonLabelResFlow = combine(
        shouldRunVpnFlow,
        shouldRunSpamBlockingFlow,
        appDataRepository.shouldBlockNotificationsFlow,
        isVpnConnectingFlow,
        vpnStatusFlow,
        ::mainCTAButtonLabelResTransform,
    )
    /**
     * The only locally owned input to the warning pop-up decision; it starts false, and
     * dismissInfoPopUp goes through resetPopUpShownState.
     */
    internal val popUpShownState = MutableStateFlow(false)
    /**
     * The pop-up flag is combined with the stored on-flags and with two derived flows, so a change
     * in any of the five inputs re-runs warningType.
     */
    internal val shouldShowWarningPopUpFlow = combine(
        appDataRepository.vpnOnFlow,
        appDataRepository.blockNotificationsOnFlow,
        ctaButtonEnabledFlow,
        isVpnConnectingFlow,
        popUpShownState,
        ::shouldShowWarningPopUpTransform,
    )
    /**
     * Pairs the current spam shield state with the full notification list, so each new
     * notification recomputes the blocked summary.
     */
    internal val notificationBlockedFlow = combine(
        spamShieldButtonStateFlow,
        notificationsInteractor.getNotificationsFlow(),
        ::notificationBlockedTransform,
    )
    init {
        // Worked cases: if the last blocked status is false, both bracketed clauses hold and the
        // result equals the subscription check. If it is true with last VPN false, the first
        // clause fails. If it is true with last VPN true and the gateway connected, the second
        // clause fails. Only blocked-and-VPN-but-disconnected passes both clauses while blocked.
        val shouldRunVpn = hasActiveOrExceededSubscription() &&
            (
                !appDataRepository.appSharedPreferences.getLastBlockedStatus() ||
                    appDataRepository.appSharedPreferences.getLastVpnStatus()
                ) &&
            (
                !appDataRepository.appSharedPreferences.getLastBlockedStatus() ||
                    !appDataRepository.appSharedPreferences.getLastVpnStatus() ||
                    !vpnInteractor.gateway.isConnected()
                )
        // The block-button flag stores the inverse of shouldRunVpn, so the VPN case leaves it false.
        appDataRepository.setBlockButtonEnabled(!shouldRunVpn)
        // Sends the onboarding-ended event and then clears the stored flag, so the event fires
        // once for each time the flag is set.
        if (appDataRepository.appSharedPreferences.isNotificationPermissionGranted()) {
            eventTrackerInteractor.sendOnboardingEndedEvent()
            appDataRepository.setNotificationPermissionGranted(false)
        }
    }
    /**
     * Runs after the first init block and after every flow property above, so the collectors never
     * see an uninitialised flow. Launches without a dispatcher run on viewModelScope's main
     * dispatcher.
     */
    init {
        viewModelScope.launch { initTask3() }
        viewModelScope.launch { initTask4() }
        // Refreshes the subscription on IO with empty plan callbacks, in parallel with the
        // collectors; the synchronous plan checks below do not wait for it.
        viewModelScope.launch(Dispatchers.IO) { initTask5() }
        viewModelScope.launch { initTask6() }
        viewModelScope.launch { initTask7() }
        viewModelScope.launch { initTask8() }
        viewModelScope.launch { initTask9() }
        viewModelScope.launch { initTask10() }
        viewModelScope.launch { initTask11() }
        viewModelScope.launch { initTask12() }
        viewModelScope.launch { initTask13() }
        viewModelScope.launch { initTask14() }
        viewModelScope.launch { initTask15() }
        // Runs on IO next to the collectors, and nothing here waits for it to finish.
        viewModelScope.launch(Dispatchers.IO) { fetchAllServers() }
        // Reads cached plan state synchronously and does not wait for checkUserSubscription. An
        // inactive privacy plan clears the last VPN status and stops the gateway each time this ViewModel is
        // created.
        val subscription = subscriptionInteractor.subscriptionsPreferences
        if (!subscription.getPrivacyPlanInfo().isActive()) {
            vpnInteractor.appDataRepository.setLastVpnStatus(false)
            vpnInteractor.gateway.stop()
        }

        // The spam plan decides the blocker foreground service: an active plan makes sure it is
        // running, and any other plan sends stopService with an explicit intent. On Android that
        // call is a no-op when the service is not running.
        if (subscription.getSpamPlanInfo().isActive()) {
            blockerStateServiceStarter.ensureServiceRunning(true)
        } else {
            blockerStateServiceStarter.context.stopService(
                Intent(
                    blockerStateServiceStarter.context,
                    BlockerStateForegroundService::class.java
                )
            )
        }
    }

    /**
     * With no stored email, no remote check is made and the result is built only from cached
     * preferences. With an email, the remote result drives side actions on success, and Result.map
     * then rebuilds Subscriptions from preferences read after the call. A failure passes through
     * map unchanged.
     */
    internal suspend fun checkUserSubscription(): Result<Subscriptions> {
        val userEmail = appDataRepository.appSharedPreferences.getUserEmail()
        return if (userEmail.isNotEmpty()) {
            val result =
                subscriptionInteractor.hasActiveSubscription(
                    email = userEmail,
                    getPlans = { },
                    getSharedPlans = { },
                )
            result.onSuccess {
                if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo()
                        .isExceeded()
                ) {
                    // Reads the exceeded state from preferences after the remote check, not from
                    // the returned value.
                    exceededConnectServiceStarter.start()
                }
                // A paused subscription disables features even when one is still reported active.
                // The disable runs in its own IO coroutine and is not awaited, so callers may
                // receive the result before the features are off.
                if (!it.hasActiveSubscription || it.hasPausedSubscription) {
                    viewModelScope.launch(Dispatchers.IO) { disableAllFeatures() }
                }
            }.map {
                val isToJustBuy =
                    !subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive
                val subscriptionPreferences =
                    subscriptionInteractor.subscriptionsPreferences
                Subscriptions(
                    isToJustBuy,
                    subscriptionPreferences.getSpamPlanInfo(),
                    subscriptionPreferences.getPrivacyPlanInfo(),
                    subscriptionPreferences.appsFlyerCustomerId
                )
            }
        } else {
            val isToJustBuy = !subscriptionInteractor.subscriptionsPreferences
                .isUserSubscriptionActive()
            Result.success(
                Subscriptions(
                    isToJustBuy,
                    subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo(),
                    subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo(),
                    subscriptionInteractor.subscriptionsPreferences.appsFlyerCustomerId
                )
            )
        }
    }

    /**
     * Suspends until the selected-server publisher emits at least one value; the exceeded-usage
     * worker is scheduled on every call.
     */
    internal suspend fun connectVpn() {
        val selectedSrv = vpnInteractor.observeSelectedSrv().asFlow().first()

        featuresInteractor.scheduleExceededCheckWorker()
        appDataRepository.setVpnRunning(true)

        // The level is compared case-insensitively. The worker and the VPN-running flag are set even when
        // already connected, and only the connect call is skipped.
        if (!selectedSrv.level.equals(VPN_LEVEL_CONNECTED, ignoreCase = true)) {
            vpnInteractor.connectVpn(false)
        }
    }

    /**
     * Not guarded by the current VPN state, so calling it while already disconnected still cancels
     * the worker, clears the flag and calls disconnect.
     */
    internal suspend fun disconnectVpn() {

        // The worker is cancelled and the VPN-running flag cleared before the disconnect call. The
        // event is sent only while the privacy plan is active.
        featuresInteractor.cancelExceededCheckWorker()
        appDataRepository.setVpnRunning(false)
        vpnInteractor.disconnect()

        if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive()) {
            eventTrackerInteractor.sendVpnDisconnectedEvent()
        }
    }

    /**
     * Worked cases: (true, true) with both last statuses false sets the both-enabled flag, updates
     * the spam shield, turns VPN and blocking on and finally sets block-notification. (true,
     * false) clears the last blocked status, turns the VPN flag on and returns early. (false,
     * true) skips the VPN flag. (false, false) only stores both-enabled as false.
     */
    internal suspend fun handleFeatureState(
        enableBlocker: Boolean,
        hasActiveSubscription: Boolean,
    ) {
        // All four conditions must hold, so any recorded last VPN or blocked status stores false
        // here.
        appDataRepository.setBothVpnAndBlockerEnabled(enableBlocker && hasActiveSubscription &&
                !appDataRepository.appSharedPreferences.getLastVpnStatus() &&
                        !appDataRepository.appSharedPreferences.getLastBlockedStatus()
        )

        if (!enableBlocker && hasActiveSubscription) {
            // Runs before the on-flags are written, so the permission check and any navigation to
            // the permission screen start before blocking is marked on.
            updateSpamShieldState()
            appDataRepository.setBlockNotificationsOn(true)
        } else if (!hasActiveSubscription && enableBlocker){
            appDataRepository.setLastBlockedStatus(false)
            appDataRepository.setVpnOn(true)
            return
        } else if (enableBlocker && hasActiveSubscription){
            updateSpamShieldState()
            appDataRepository.setVpnOn(true)
            appDataRepository.setBlockNotificationsOn(true)
        } else {
            return
        }

        // Reached only by the two branches with an active subscription; the others return before
        // this point.
        appDataRepository.setBlockNotification(true)
    }

    /**
     * The UI state updates at once for both shield types, but only the spam shield also applies
     * the new state, in a separate IO coroutine that this call does not wait for.
     */
    internal fun updateShieldState(type: ShieldType, state: ShieldState) {
        if (type == ShieldType.SpamShield) {
            viewModelScope.launch(Dispatchers.IO) { applyShieldState(state) }
        }
        updateState(ShieldStateUpdater(state, type))
    }

    /**
     * Coroutines started in viewModelScope are already cancelled by the ViewModel when it is
     * cleared; these two jobs are cancelled explicitly as well.
     */
    override fun onCleared() {
        activeJob?.cancel()
        resumeJob?.cancel()
    }

    /**
     * Both branches write the last blocked status and the block-button flag with the same value,
     * so the two always agree after this call. Only the disabled branch goes on to the permission
     * screen.
     */
    fun updateSpamShieldState() {
        if (!permissionChecker.areNotificationsEnabled()) {
            appDataRepository.setLastBlockedStatus(false)
            appDataRepository.setBlockButtonEnabled(false)

            viewModelScope.launch { handleSpamShieldState() }
        } else {
            appDataRepository.setLastBlockedStatus(true)
            appDataRepository.setBlockButtonEnabled(true)
        }
    }

    /**
     * An exceeded privacy plan counts the same as an active one here, so init can still decide to
     * run the VPN for a user over the usage limit.
     */
    fun hasActiveOrExceededSubscription(): Boolean =
        subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive() ||
            subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded()

    /**
     * Connectivity for the two CTA paths is read from NotificationNetworkReceiver at click time,
     * not from the isInternetConnected UI state. Most actions launch their own coroutine, so
     * several clicks can run their handlers at the same time.
     */
    override fun handleAction(uiAction: UiAction) {
        when (uiAction) {
            UiAction.OnCTAButtonClick -> {
                if (NotificationNetworkReceiver.isConnected()) {
                    viewModelScope.launch(Dispatchers.IO) { handleCtaButtonClick(false) }
                } else {
                    viewModelScope.launch { showInternetRequiredPopUp() }
                }
            }

            is UiAction.OnShieldClick -> {
                when (uiAction.shieldType) {
                    ShieldType.SpamShield -> viewModelScope.launch { handleSSClick() }
                    ShieldType.PrivacyShield -> viewModelScope.launch { handlePSClick() }
                }
            }

            UiAction.OnStartVPN -> viewModelScope.launch(Dispatchers.IO) { connectVpn() }
            UiAction.OnStopVPN -> viewModelScope.launch(Dispatchers.IO) { disconnectVpn() }
            UiAction.OnDismissInfoPopUp -> viewModelScope.launch { dismissInfoPopUp() }
            is UiAction.OnInternetConnectedChange -> {
                // The state reducer is applied synchronously for every connectivity change, before
                // the branch on whether connectivity is known.
                updateState(ActionForwarder(11))
                when (uiAction.isConnected) {
                    null -> viewModelScope.launch { handleInternetUnknown() }
                    else -> viewModelScope.launch { handleInternetConnectedChange(uiAction) }
                }
            }

            // Runs on IO; OnPause cancels activeJob and resumeJob but not this launched coroutine
            // itself.
            UiAction.OnResume -> viewModelScope.launch(Dispatchers.IO) {
                onResume()
            }

            UiAction.OnPause -> {
                activeJob?.cancel()
                resumeJob?.cancel()
            }

            UiAction.OnDismissDisableAllFeatures -> {
                disableAllFeaturesConfirmed = false
            }

            UiAction.OnConfirmDisableAllFeatures -> {
                disableAllFeaturesConfirmed = true
            }
            // Same connectivity gate as the CTA click, but it passes true as fromSlider and shows
            // a different pop-up when offline.
            UiAction.OnPrivacyShieldActivate -> {
                if (NotificationNetworkReceiver.isConnected()) {
                    viewModelScope.launch(Dispatchers.IO) { handleCtaButtonClick(true) }
                } else {
                    viewModelScope.launch { showPrivacyNoInternetPopUp() }
                }
            }
            UiAction.OnSpamShieldActivate -> viewModelScope.launch(Dispatchers.IO) { onSpamShieldActivate() }
            UiAction.OnVPNPermissionRejected -> viewModelScope.launch(Dispatchers.IO) {
                onVPNPermissionRejected()
            }
            // The VPN consent screen's answer: granted starts the VPN, anything else stops it and
            // records the refusal.
            is UiAction.OnVpnResult -> CallbackAdapter(1) { handleAction(it as UiAction) }(uiAction.result)
        }
    }

    /**
     * A getter, not a stored value, so each read re-queries the subscription preferences.
     */
    internal val hasActiveOrExceededSubscription: Boolean get() = hasActiveOrExceededSubscription()

    /**
     * The reducer runs with the current state as its argument and its result is cast to UiState. A
     * result of any other type fails with ClassCastException inside the delegate's update.
     */
    internal fun updateState(reducer: UiStateReducer) = updateState { reducer(this) as UiState }

    internal fun updateState(reducer: ActionForwarder) = updateState { reducer(this) as UiState }

    // The flows' transforms: each passes its inputs, in order, to the rule in its own file.
    private fun shouldRunVpnTransform(pushBlocker: Boolean, vpnOn: Boolean) =
        combineShouldRunVpn(pushBlocker, vpnOn)

    /**
     * Builds a new combiner on each emission, so it carries no state from one value to the next.
     */
    private suspend fun shouldRunSpamBlockingTransform(vpn: Boolean, blockNotificationsOn: Boolean) =
        SpamBlockingCombiner()(vpn, blockNotificationsOn)

    /**
     * Receives the ViewModel itself, so the rule can read other members besides the two combined
     * values.
     */
    private suspend fun isVpnConnectingTransform(status: VpnStatusInfo, shouldRunVpn: Boolean) =
        VpnConnectingCombiner(this)(status, shouldRunVpn)

    /**
     * Example: should-run true with the running flag false passes false, so the shield is shown as
     * not running whatever the VPN status says.
     */
    private fun privacyShieldButtonStateTransform(
        shouldRunVpn: Boolean,
        isVpnRunning: Boolean,
        status: VpnStatusInfo,
    ) = privacyShieldState(shouldRunVpn && isVpnRunning, status)

    private fun spamShieldButtonStateTransform(
        shouldRunVpn: Boolean,
        shouldRunSpamBlocking: Boolean,
        status: VpnStatusInfo,
        shouldBlockNotifications: Boolean,
    ) = spamShieldState(shouldRunVpn, shouldRunSpamBlocking, status, shouldBlockNotifications)

    /**
     * Like the connecting rule, it gets this ViewModel along with the five values, in the same
     * order as the combine sources.
     */
    private suspend fun isCtaButtonEnabledTransform(
        shouldBlockNotifications: Boolean,
        shouldRunVpn: Boolean,
        status: VpnStatusInfo,
        shouldRunSpamBlocking: Boolean,
        ctaButtonEnabled: Boolean,
    ) = CtaButtonEnabledCombiner(this)(
        shouldBlockNotifications, shouldRunVpn, status, shouldRunSpamBlocking, ctaButtonEnabled
    )

    private fun mainCTAButtonLabelResTransform(
        shouldRunVpn: Boolean,
        shouldRunSpamBlocking: Boolean,
        shouldBlockNotifications: Boolean,
        isVpnConnecting: Boolean,
        status: VpnStatusInfo,
    ) = mainCtaButtonLabel(shouldRunVpn, shouldRunSpamBlocking, shouldBlockNotifications, isVpnConnecting, status)

    private fun shouldShowWarningPopUpTransform(
        vpnOn: Boolean,
        blockNotificationsOn: Boolean,
        ctaButtonEnabled: Boolean,
        isVpnConnecting: Boolean,
        popUpShown: Boolean,
    ) = warningType(vpnOn, blockNotificationsOn, ctaButtonEnabled, isVpnConnecting, popUpShown)

    /**
     * Called for each pair of shield state and notification list, so the summary is rebuilt from
     * the full list every time.
     */
    private fun notificationBlockedTransform(state: ShieldState, notifications: List<Notification>) =
        notificationBlockedSummary(state, notifications)

    // The collectors started from init; each keeps one part of the state in step with its stores.
    private suspend fun initTask3() = VpnStatusCollector(this).collect()
    private suspend fun initTask4() = LocaleCollector(this).collect()
    /**
     * Launched on IO by the second init block; the empty callbacks mean its plan results are not
     * consumed here.
     */
    private suspend fun initTask5() = subscriptionInteractor.checkSubscription(getSharedPlans = {}, getPlans = {})
    private suspend fun initTask6() = CtaButtonCollector(this).collect()
    private suspend fun initTask7() = PrivacyShieldCollector(this).collect()
    private suspend fun initTask8() = SpamShieldCollector(this).collect()
    /**
     * The launching coroutine's scope is passed in, so anything the collector starts in it is
     * cancelled along with that coroutine.
     */
    private suspend fun CoroutineScope.initTask9() = VpnConnectingCollector(this@HomeViewModel)(this)
    private suspend fun CoroutineScope.initTask10() = MainCtaLabelCollector(this@HomeViewModel)(this)
    private suspend fun CoroutineScope.initTask11() = WarningPopUpCollector(this@HomeViewModel)(this)
    private suspend fun CoroutineScope.initTask12() = ShouldRunVpnCollector(this@HomeViewModel)(this)
    private suspend fun CoroutineScope.initTask13() = HomeScreenOpenedCollector(this@HomeViewModel)(this)

    /** An exceeded privacy plan starts the service that watches for the usage reset. */
    private fun CoroutineScope.initTask14() {
        if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded()) {
            emitSideEffect(SideEffect.StartExceededConnectService)
        }
    }

    /** Connectivity changes after the first value reach the screen, which reports them back. */
    private suspend fun initTask15() = myConnectivityManager.connectionState().drop(1).collect {
        updateState { copy(isInternetConnected = it) }
    }

    // The handlers under the names this class calls them by.
    internal suspend fun CoroutineScope.handleCtaButtonClick(fromSlider: Boolean) =
        handleCtaButtonClick(this@HomeViewModel, fromSlider)
    internal suspend fun CoroutineScope.handleSSClick() = handleSsClick(this@HomeViewModel)
    internal suspend fun CoroutineScope.handlePSClick() = handlePsClick(this@HomeViewModel)
    internal suspend fun CoroutineScope.handleUpdateSubscription() = navigateToSubscriptionPlans(this)
    internal suspend fun CoroutineScope.updateUiByUserSubscriptionState() = updateUiByUserSubscriptionState(this)
    /**
     * The receiver here is viewModelScope rather than the caller's scope, so work started through
     * it is tied to the ViewModel's lifetime, not to the calling coroutine.
     */
    internal suspend fun handleShouldStartVpn(state: Boolean) = viewModelScope.handleShouldStartVpn(this, state)
    private suspend fun CoroutineScope.showInternetRequiredPopUp() = showNoConnectionDialog(this)
    private suspend fun CoroutineScope.showPrivacyNoInternetPopUp() = spamShieldPopUpDialog(this)
    private suspend fun CoroutineScope.handleSpamShieldState() = navigateToPermissionScreen(this)
    private suspend fun dismissInfoPopUp() = resetPopUpShownState()
    private suspend fun CoroutineScope.handleInternetUnknown() = hideInternetPopUp(this)
    private suspend fun CoroutineScope.handleInternetConnectedChange(action: UiAction) =
        showInternetStateChange(this, action)
    private suspend fun onResume() = onResumeWork()
    private suspend fun CoroutineScope.onSpamShieldActivate() = spamShieldActivate(this)
    private suspend fun onVPNPermissionRejected() = vpnPermissionRejected()

    companion object {
        // Compared ignoring case against the selected server's level to decide whether connectVpn
        // can skip the connect call.
        private const val VPN_LEVEL_CONNECTED = "LEVEL_CONNECTED"
    }

}
