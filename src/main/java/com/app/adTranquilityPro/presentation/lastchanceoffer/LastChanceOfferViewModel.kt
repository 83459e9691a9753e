/*
 * Drives the last-chance discount screen: it keeps a UI state, takes user actions and emits
 * one-shot side effects through the MVI delegate. Closing the offer sends the user on by the
 * refund-period flag in the current state. Accepting it loads the retain plans, picks one and
 * starts its purchase. It then follows each purchase result until the purchase stream ends,
 * toggling the loading flag and emitting errors, dialogs or navigation. All action work runs in
 * viewModelScope on the IO dispatcher, so it is cancelled together with the view model.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.billing.domain.FlowType
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.openSubscription
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.coroutines.reactive.asFlow

/**
 * State, action handling and side-effect emission are delegated to MVIDelegate, which starts from
 * a UiState built with three false flags.
 */
class LastChanceOfferViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val getPlansUseCase: GetPlansUseCase,
    private val buyPlanUseCase: BuyPlanUseCase,
    private val appsFlyerAnalyticsEventTrackerInteractor: AppsFlyerAnalyticsEventTrackerInteractor,
    private val completeGpsFlowUseCase: CompleteGpsFlowUseCase,
    private val appDataRepository: AppDataRepository,
) : ViewModel(), MVI<LastChanceOfferContract.UiState, LastChanceOfferContract.UiAction, LastChanceOfferContract.SideEffect> by MVIDelegate(initialState = LastChanceOfferContract.UiState(false, false, false)) {

    /**
     * Navigation arguments of this screen, decoded from the saved state into the typed route.
     */
    val screen = savedStateHandle.toRoute<RootNavGraph.LastChanceOfferScreen>()

    init {
        updateState { copy(isLoading = false) }
        // Runs after the loading flag is cleared, so any value this updater sets for that flag
        // wins over the default.
        updateState(LastChanceOfferStateUpdater(this))
    }

    /**
     * Each click launches a fresh coroutine; nothing here cancels or waits for one started by an
     * earlier click.
     */
    override fun handleAction(uiAction: LastChanceOfferContract.UiAction) {
        when (uiAction) {
            LastChanceOfferContract.UiAction.OnCloseDiscountOfferClick -> {
                viewModelScope.launch(Dispatchers.IO) {
                    updateState { copy(isLoading = false) }
                    // Reads the state snapshot at the moment of the click; true leads to sign-in,
                    // false to home.
                    if (state.value.withinRefundPeriod) {
                        emitSideEffect(
                            LastChanceOfferContract.SideEffect.NavigateToSignIn
                        )
                    } else {
                        emitSideEffect(
                            LastChanceOfferContract.SideEffect.NavigateToHome
                        )
                    }
                }
            }

            LastChanceOfferContract.UiAction.OnGetDiscountOfferClick -> {
                viewModelScope.launch(Dispatchers.IO) {
                    //checking subscription plans
                    updateState { copy(isLoading = true) }

                    // The analytics event fires before plans are fetched, so it is sent even when
                    // loading the plans fails.
                    analyticsEventTrackerInteractor.sendRetain699CtaClickEvent(null)

                    // A null result from the single is treated like an empty list, so both cases
                    // end in the subscription error below.
                    val retainPlans = getPlansUseCase.getFilteredPlans(PlansFilterCriteria.RETAIN).awaitSingleOrNull() ?: emptyList()

                    if (retainPlans.isEmpty()) {
                        updateState { copy(isLoading = false) }
                        emitSideEffect(LastChanceOfferContract.SideEffect.ShowSubscriptionError)
                        // Returning here skips the purchase entirely, so no purchase side effect
                        // can follow the error.
                        return@launch
                    }

                    updateState { copy(isLoading = true) }

                    // Prefers the plan whose base plan id equals the constant, else the last one
                    // in the list. For example, with plans [A, B] and neither matching, B is
                    // bought.
                    val retainPlan = retainPlans.find { it.basePlanId == RETAIN_BASE_PLAN_ID }
                        ?: retainPlans.last()

                    val isNewPurchase = subscriptionInteractor.subscriptionsPreferences.isNewBuy()
                    val productDetails = buyPlanUseCase(retainPlan, isNewPurchase)

                    // collect suspends until the purchase publisher completes; each emitted result
                    // clears the loading flag and is handled on its own.
                    productDetails.asFlow().collect { productData ->

                        updateState { copy(isLoading = false) }

                        when (productData) {
                            is VerifyPurchaseData.Other -> {
                                updateState { copy(isLoading = false) }
                                // Only an internet error shows a dialog; any other status just
                                // leaves the screen idle with loading off.
                                if (productData.status is PurchaseStatus.InternetError) {
                                    emitSideEffect(LastChanceOfferContract.SideEffect.DisabledInternetDialog)
                                }
                            }

                            is VerifyPurchaseData.Success -> {
                                // Analytics tracking and flow completion happen only for a
                                // successful status, while the navigation below is emitted for
                                // every Success result.
                                if (productData.status is PurchaseStatus.Success) {
                                    appsFlyerAnalyticsEventTrackerInteractor.trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.RETAINED)
                                    completeGpsFlowUseCase(
                                        subscriptionId = (productData.status as PurchaseStatus.Success).subscriptionId,
                                        email = "",
                                        gpsEmail = appDataRepository.appSharedPreferences.getUserEmail(),
                                        flowType = FlowType.RETAIN
                                    )
                                    updateState { copy(isLoading = false) }
                                }
                                // The new-buy flag is read again at this point rather than reusing
                                // the isNewPurchase value taken before the purchase.
                                emitSideEffect(
                                    LastChanceOfferContract.SideEffect.NavigateToNext(
                                        productData.info,
                                        subscriptionInteractor.subscriptionsPreferences.isNewBuy()
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Base plan id looked for first among the retain plans; the comparison is an exact string
         * match.
         */
        private const val RETAIN_BASE_PLAN_ID = "2025-pro-monthly-retain"
    }
}
