/*
 * Merges route arguments, plan status and stored counters into one UiState at creation, then
 * drives the confirmation page and the discount offer through handleAction. State changes go
 * through the MVI delegate's updateState, partly via CancelUiStateUpdater instances chosen by
 * number, and one-off events go out as side effects. Accepting the offer runs on the IO
 * dispatcher. It loads the retain plans and buys the last one. For a successful purchase it
 * registers the AppsFlyer id, sends the retained event and completes the store flow with the
 * server.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.util.SavedTimeFormatter
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.billing.domain.FlowType
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract.SideEffect
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract.UiAction
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract.UiState
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.awaitSingleOrNull

/**
 * The cancel confirmation: what the user keeps (the plans held, the notifications blocked, the
 * time saved and the VPN time), then the retain discount offer, which buys the retain plan
 * through the store.
 */
class CancelConfirmationViewModel(
    savedStateHandle: SavedStateHandle,
    private val appDataRepository: AppDataRepository,
    private val notificationsInteractor: NotificationsInteractor,
    private val getUserPlansUseCase: GetUserPlansUseCase,
    private val getPlansUseCase: GetPlansUseCase,
    private val buyPlanUseCase: BuyPlanUseCase,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val completeGpsFlowUseCase: CompleteGpsFlowUseCase,
    private val setAppsFlyerIdUseCase: SetAppsFlyerIdUseCase,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
    private val appsFlyerAnalyticsInteractor: AppsFlyerAnalyticsEventTrackerInteractor,
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate(UiState()) {

    /** The route's deep-link e-mail and kind (a retain or upgrade link opens the offer at once). */
    val deepLinkParams = savedStateHandle.toRoute<RootNavGraph.CancelConfirmationScreen>()

    init {
        // isRetain is checked first, so a route with both flags set counts as a retain link.
        val deepLinkType = when {
            deepLinkParams.isRetain -> DeepLinkType.RETAIN
            deepLinkParams.isUpgrade -> DeepLinkType.UPGRADE
            else -> DeepLinkType.NO_DEEP_LINK
        }
        // hasSS and hasPS are read once here. This view model sets them nowhere else, so they do
        // not follow later plan changes.
        updateState {
            copy(
                deepLinkType = deepLinkType,
                deepLinkEmail = deepLinkParams.deepLinkEmail,
                hasSS = subscriptionInteractor.spamPlanInfo.isActive(),
                hasPS = subscriptionInteractor.privacyPlanInfo.isActive(),
            )
        }
        // Only the first emission of the notification flow is read, so the count is a snapshot.
        // For example, 10 stored plus 5 cleared gives 15 blocked, and 15 × 31 = 465 seconds is
        // passed to the formatter.
        viewModelScope.launch(Dispatchers.IO) {
            // The blocked count is the stored notifications and those already cleared; each one
            // saved the user 31 seconds.
            val blocked = notificationsInteractor.getNotificationsFlow().first().size + appDataRepository.getNotificationBlockedCount()
            // A user who never connected has no stored value, so the VPN time is formatted from 0
            // seconds.
            val vpnSeconds = appDataRepository.appSharedPreferences.preferences.getLong("vpn_connected_time", 0L)
            updateState {
                copy(
                    blockedNotificationsCount = blocked,
                    blockedTime = SavedTimeFormatter.formatRemainingTime(blocked * SECONDS_SAVED_PER_NOTIFICATION),
                    vpnConnectionTime = SavedTimeFormatter.formatRemainingTime(vpnSeconds),
                )
            }
        }
    }

    /**
     * Every action returns at once; only accepting the offer starts coroutine work.
     */
    override fun handleAction(action: UiAction) {
        when (action) {
            UiAction.OnContinueClick -> updateState(CancelUiStateUpdater(8))
            // Closing the offer shows the confirmation page, also when a deep link opened the offer.
            UiAction.OnCloseDiscountOfferScreen -> {
                // The deep-link reset comes after the updater, so it wins if the updater also sets
                // deepLinkType.
                updateState(CancelUiStateUpdater(9))
                updateState { copy(deepLinkType = DeepLinkType.NO_DEEP_LINK) }
            }
            // Launched in viewModelScope, so leaving the screen cancels the coroutine, including a
            // purchase whose results are still being collected.
            UiAction.AcceptDiscountOffer -> viewModelScope.launch(Dispatchers.IO) { acceptDiscountOffer() }
        }
    }

    private suspend fun kotlinx.coroutines.CoroutineScope.acceptDiscountOffer() {
        // The click is reported before anything can fail, so it is counted even when no plan is
        // found.
        analyticsInteractor.sendClaimDiscountClickEvent()
        updateState(CancelUiStateUpdater(0))
        // An empty reply from the plans request becomes an empty list and takes the no-plan path.
        // An error from the request is thrown from this coroutine.
        val retainPlans = getPlansUseCase.getFilteredPlans(PlansFilterCriteria.RETAIN).awaitSingleOrNull().orEmpty()
        // The last plan in the filtered order is the one bought: with plans [A, B], it buys B.
        val plan = retainPlans.lastOrNull()
        // With no plan, the same updater the purchase results use is applied, the error is shown,
        // and no purchase starts.
        if (plan == null) {
            updateState(CancelUiStateUpdater(1))
            emitSideEffect(SideEffect.ShowSubscriptionError)
            return
        }
        // The e-mail is fixed before the purchase starts, so every completion call in this
        // purchase sends the same value.
        val email = uiEmail()
        // Every emitted result is handled in turn. isNewBuy is read here and again for each
        // success, so the two readings can differ if the purchase changes it.
        buyPlanUseCase(plan, subscriptionInteractor.subscriptionsPreferences.isNewBuy()).asFlow().collect { result ->
            updateState(CancelUiStateUpdater(1))
            // Other results that are not internet errors emit nothing beyond the updater's state
            // change.
            when (result) {
                is VerifyPurchaseData.Other ->
                    if (result.status is PurchaseStatus.InternetError) emitSideEffect(SideEffect.DisabledInternetDialog)

                is VerifyPurchaseData.Success -> {
                    val status = result.status
                    // Only a PurchaseStatus.Success registers AppsFlyer and completes the flow; a
                    // Success result with any other status still navigates on.
                    if (status is PurchaseStatus.Success) {
                        setAppsFlyerIdUseCase.registerAppsFlyerId(appDataRepository.appSharedPreferences.getUserEmail())
                        appsFlyerAnalyticsInteractor.trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.RETAINED)
                        // Sends the route or stored e-mail and, separately, the stored one, with
                        // FlowType.RETAIN, which goes out as the flow value retain.
                        completeGpsFlowUseCase(status.subscriptionId, email, appDataRepository.appSharedPreferences.getUserEmail(), FlowType.RETAIN)
                    }
                    emitSideEffect(SideEffect.NavigateToNext(result.info, subscriptionInteractor.subscriptionsPreferences.isNewBuy()))
                }
            }
        }
    }

    /** A deep link's e-mail comes before the stored one. */
    private fun uiEmail(): String = state.value.deepLinkEmail.ifBlank { appDataRepository.appSharedPreferences.getUserEmail() }

    private companion object {
        /**
         * Seconds credited per blocked notification; it is a Long so that its product with the
         * blocked count is a Long.
         */
        const val SECONDS_SAVED_PER_NOTIFICATION = 31L
    }
}
