/*
 * Loads the retention-filtered subscription plans, turns them into list items for the screen, and
 * buys the plan the user picked. The init block fetches plans on the IO dispatcher and keeps the
 * raw list in the plans field. That same list is later indexed by the selected position when the
 * user taps buy. State updates and one-off side effects go through the MVI delegate. A buy emits
 * navigation, an internet-error dialog or a subscription error, depending on the purchase result.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.billing.domain.FlowType
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.openSubscription
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.flow.collect

/**
 * Screen model for the retention offer. It receives plan, purchase, analytics and preference
 * dependencies and delegates state and side-effect plumbing to MVIDelegate.
 */
class RetainSubscriptionViewModel(
    savedStateHandle: SavedStateHandle,
    private val getPlansUseCase: GetPlansUseCase,
    private val buyPlanUseCase: BuyPlanUseCase,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
    private val appDataRepository: AppDataRepository,
    private val completeGpsFlowUseCase: CompleteGpsFlowUseCase,
    private val appsFlyerAnalyticsInteractor: AppsFlyerAnalyticsEventTrackerInteractor,
    private val setAppsFlyerIdUseCase: SetAppsFlyerIdUseCase,
) : ViewModel(),
    MVI<RetainSubscriptionContract.UiState, RetainSubscriptionContract.UiAction, RetainSubscriptionContract.SideEffect> by
        MVIDelegate<RetainSubscriptionContract.UiState, RetainSubscriptionContract.UiAction, RetainSubscriptionContract.SideEffect>(
            initialState = RetainSubscriptionContract.UiState(false, true, false, emptyList(), 0, "", ""),
        ) {

    /**
     * Decodes the navigation route arguments stored in the saved state handle into the
     * RetainSubscriptionScreen destination.
     */
    val screen = savedStateHandle.toRoute<RootNavGraph.RetainSubscriptionScreen>()

    /**
     * Raw plans in fetch order. PlanItemState.index points into this list, so buyPlan can look up
     * the selected plan even after the displayed items are reordered.
     */
    var plans: List<PlanInfo> = listOf()

    init {
        viewModelScope.launch {
            updateState { copy(isScreenLoading = true) }
            updateState { copy(listPlanItems = emptyList()) }
            // Plan loading runs in a child coroutine on the IO dispatcher, separate from the outer
            // coroutine that resets the loading flags.
            viewModelScope.launch(Dispatchers.IO) {
                // A null result from the filtered plans call becomes an empty list, which later
                // makes buyPlan show a subscription error instead of indexing.
                plans = getPlansUseCase.getFilteredPlans(PlansFilterCriteria.RETAIN).awaitSingleOrNull()
                    ?: emptyList()
                // The index comes from mapIndexed, so it is the plan's position in plans, not its
                // position after the sort below.
                val mappedResult = plans.mapIndexed { index: Int, plan ->
                    val isFreeTrial = plan.totalPrice != 0.0
                    val isActivePlanForCheck =
                        subscriptionInteractor.isPlanForCheck(plan.basePlanId)
                    val isSubscriptionActive = subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive
                    // A plan is marked active only when its price is non-zero, it is the plan
                    // under check, and the stored subscription flag is set.
                    val isActivePlan =
                        isFreeTrial && isActivePlanForCheck && isSubscriptionActive

                    // Maps the billing period to a string resource. Any other plan type falls back
                    // to the unknown-billing label.
                    val type = when (plan.type) {
                        is PlanType.PerWeek -> R.string.plan_details_billing_weekly
                        is PlanType.PerMonth -> R.string.plan_details_billing_monthly
                        is PlanType.PerYear -> R.string.plan_details_billing_yearly
                        else -> R.string.plan_details_billing_unknown
                    }

                    PlanItemState(
                        basePlanId = plan.basePlanId,
                        index = index,
                        name = type,
                        planType = plan.type,
                        itemType = when {
                            // Order sets priority. A plan that is active and also flagged retain
                            // or popular is shown as ACTIVE. A plan that is both retain and
                            // popular is shown as RETAIN.
                            isActivePlan -> PlanItemStateType.ACTIVE
                            plan.isRetain -> PlanItemStateType.RETAIN
                            plan.isPopular -> PlanItemStateType.POPULAR
                            else -> PlanItemStateType.REGULAR
                        },
                        price = plan.currencyCode + plan.totalPriceWithoutDiscount,
                        priceWithDiscount = plan.currencyCode + plan.periodPrice,
                        description = plan.details.description,
                        isMostPopular = plan.isPopular
                    )
                }.sortedBy { it.itemType != PlanItemStateType.ACTIVE }
                // Active plan goes first; preselect the first plan that is not active
                val firstNotActivePlan = mappedResult.firstOrNull {
                    // sortedBy on a boolean puts false first, and the sort is stable. For example,
                    // [B regular at index 0, A active at index 1] becomes [A, B], B is chosen, and
                    // selectedPlanIndex is 0.
                    it.itemType != PlanItemStateType.ACTIVE
                }
                // If every item is active or the list is empty, the selection defaults to index 0.
                updateState { copy(listPlanItems = mappedResult, selectedPlanIndex = firstNotActivePlan?.index ?: 0) }
            }
            updateState {
                copy(
                    isScreenLoading = false,
                    isUpdateLoading = false
                )
            }
            val firstPlan = state.value.listPlanItems.firstOrNull()
        }
    }

    override fun handleAction(uiAction: RetainSubscriptionContract.UiAction) {
        when (uiAction) {
            // The redeem-discount analytics event is sent on the click itself, before the purchase
            // starts.
            RetainSubscriptionContract.UiAction.OnPlanBuyClick -> {
                analyticsInteractor.sendRedeemDiscountClickEvent()
                viewModelScope.launch { buyPlan() }
            }

            is RetainSubscriptionContract.UiAction.OnPlanClick -> {
                // Two consecutive updates: the loading flag is raised, then cleared in the same
                // step that stores the tapped item's index.
                updateState { copy(isUpdateLoading = true) }
                updateState {
                    copy(
                        selectedPlanIndex = uiAction.index,
                        isUpdateLoading = false
                    )
                }
            }
        }
    }

    private suspend fun CoroutineScope.buyPlan() {
        updateState { copy(isUpdateLoading = true) }
        var email = state.value.deepLinkEmail
        // A non-blank email from the deep link takes precedence. Otherwise the email stored in app
        // shared preferences is used.
        if (email.isBlank()) email = appDataRepository.appSharedPreferences.getUserEmail()
        if (plans.isNotEmpty()) {
            updateState { copy(isUpdateLoading = false) }
            // selectedPlanIndex holds the item's original plans position, set by OnPlanClick or
            // the preselection in init.
            val planInfo = plans[state.value.selectedPlanIndex]
            // The value of isNewBuy is passed to the buy use case as the caller id.
            val callerId = subscriptionInteractor.subscriptionsPreferences.isNewBuy()
            // The purchase result stream is collected as a Flow, so each emitted
            // VerifyPurchaseData is handled in order until the stream completes.
            buyPlanUseCase(planInfo, callerId)
                .asFlow().collect {
                    when (it) {
                        is VerifyPurchaseData.Success -> {
                            when (it.status) {
                                is PurchaseStatus.Success -> {
                                    // After a successful purchase, the stored user email is used
                                    // as the AppsFlyer customer id before the RETAINED event is
                                    // tracked.
                                    val customerId = appDataRepository.appSharedPreferences.getUserEmail()
                                    setAppsFlyerIdUseCase.registerAppsFlyerId(customerId)
                                    appsFlyerAnalyticsInteractor.trackEvent(
                                        AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.RETAINED
                                    )
                                    // Passes both the resolved email (deep link or stored) and the
                                    // stored email, tagged with the RETAIN flow type.
                                    completeGpsFlowUseCase(
                                        it.status.subscriptionId,
                                        email,
                                        appDataRepository.appSharedPreferences.getUserEmail(),
                                        FlowType.RETAIN
                                    )
                                }
                                else -> {}
                            }
                            // Navigation is emitted for every Success payload, whatever its
                            // status. isNewBuy is read again here, after any purchase processing.
                            emitSideEffect(
                                RetainSubscriptionContract.SideEffect.NavigateToNext(
                                    it.info,
                                    subscriptionInteractor.subscriptionsPreferences.isNewBuy()
                                )
                            )
                        }

                        is VerifyPurchaseData.Other -> {
                            // Only an internet error produces a side effect. Every other status in
                            // Other is ignored and leaves the screen unchanged.
                            when (it.status) {
                                is PurchaseStatus.InternetError -> {
                                    emitSideEffect(
                                        RetainSubscriptionContract.SideEffect.DisabledInternetDialog
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                }
        } else {
            // No plans were loaded. The loading flag is cleared and an error is shown instead of
            // starting a purchase.
            updateState { copy(isUpdateLoading = false) }
            emitSideEffect(RetainSubscriptionContract.SideEffect.ShowSubscriptionError)
        }
    }
}
