/*
 * Drives the plan update screen through an MVI delegate: init reads subscription preferences and
 * loads the regular plans on the IO dispatcher into display rows, and handleAction reacts to
 * screen opening, plan taps and the buy tap. The raw plans list and the rows' index fields share
 * positions, so selectedPlanIndex can index plans directly. A buy tap resolves the email, may
 * refresh subscription data for a deep-link user, then collects the purchase stream, sending
 * analytics, completing the flow and emitting navigation or error side effects. UI state changes
 * go through updateState and one-shot events go through emitSideEffect.
 */
package com.app.adTranquilityPro.presentation.subscription.update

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
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.collect
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull

/**
 * Initial state: not updating, screen loading, no active plans, no rows, plan 0 selected, and
 * empty email and price; isBuyEnabled keeps its default of true.
 */
class UpdateSubscriptionViewModel(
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
    MVI<UpdateSubscriptionContract.UiState, UpdateSubscriptionContract.UiAction, UpdateSubscriptionContract.SideEffect> by MVIDelegate(
        UpdateSubscriptionContract.UiState(false, true, false, emptyList(), 0, "", ""),
    ) {
    /**
     * Route arguments decoded from the saved state; only deepLinkEmail is read, and a null email
     * becomes an empty string in state.
     */
    private val screen = savedStateHandle.toRoute<RootNavGraph.UpdateSubscriptionScreen>()
    /**
     * Plans as returned by getFilteredPlans, in their original order. The list stays empty until
     * the IO load finishes, or for good when the load yields null, and buy taps then report an
     * error.
     */
    private var plans = listOf<PlanInfo>()

    init {
        viewModelScope.launch {
            updateState {
                // hasActivePlans is true for a Google or Paddle Pro plan, or when the stored plan
                // id passes isPlanForCheck and the spam or privacy plan is active; it decides
                // which analytics event a buy tap sends.
                copy(
                    hasActivePlans = subscriptionInteractor.subscriptionsPreferences.isGoogleProPlan ||
                        subscriptionInteractor.subscriptionsPreferences.isPaddleProPlan ||
                        (
                            subscriptionInteractor.isPlanForCheck(subscriptionInteractor.subscriptionsPreferences.getPlanId()) &&
                                (
                                    subscriptionInteractor.subscriptionsPreferences.spamPlanInfo
                                        .isActive() ||
                                        subscriptionInteractor.subscriptionsPreferences.privacyPlanInfo.isActive()
                                )
                            ),
                )
            }

            updateState { copy(deepLinkEmail = screen.deepLinkEmail ?: "") }

            // Loads plans in a child coroutine on Dispatchers.IO; the code after this launch does
            // not wait for it.
            viewModelScope.launch(Dispatchers.IO) {
                // A null result from the Rx source becomes an empty list.
                plans = getPlansUseCase.getFilteredPlans(PlansFilterCriteria.REGULAR).awaitSingleOrNull() ?: listOf()
                val planItems =
                    plans
                        .mapIndexed { index, plan ->
                            val isRetain = plan.isRetain
                            // The checks run in order, so a plan that matches ACTIVE is never
                            // shown as RETAIN or POPULAR, and a retained popular plan is RETAIN.
                            // ACTIVE needs a nonzero total price, a base plan id that passes
                            // isPlanForCheck and an active user subscription.
                            val itemStateType =
                                when {
                                    plan.totalPrice != 0.0 &&
                                        subscriptionInteractor.isPlanForCheck(plan.basePlanId) &&
                                        subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive ->
                                        PlanItemStateType.ACTIVE

                                    isRetain -> PlanItemStateType.RETAIN
                                    plan.isPopular -> PlanItemStateType.POPULAR
                                    else -> PlanItemStateType.REGULAR
                                }
                            // index records the position in plans before sorting. Prices join the
                            // currency code and the amount with no separator, so a code USD and an
                            // amount of 4.99 give USD4.99.
                            PlanItemState(
                                basePlanId = plan.basePlanId,
                                index = index,
                                name =
                                    when (plan.type) {
                                        is PlanType.PerWeek -> R.string.plan_details_billing_weekly
                                        is PlanType.PerMonth -> R.string.plan_details_billing_monthly
                                        is PlanType.PerYear -> R.string.plan_details_billing_yearly
                                        else -> R.string.plan_details_billing_unknown
                                    },
                                planType = plan.type,
                                itemType = itemStateType,
                                price = plan.currencyCode + plan.totalPriceWithoutDiscount,
                                priceWithDiscount = plan.currencyCode + plan.periodPrice,
                                description = plan.details.description,
                                isMostPopular = plan.isPopular,
                            )
                        }.sortedBy {
                            // false sorts before true, so ACTIVE rows move to the top; sortedBy is
                            // stable, so the other rows keep plan order. Plans [weekly, monthly
                            // ACTIVE, yearly] become rows with indexes 1, 0, 2.
                            it.itemType != PlanItemStateType.ACTIVE
                        }
                val indexOfFirst =
                    planItems
                        .firstOrNull {
                            // Preselects the first non-ACTIVE row by its original index, which is
                            // 0 in the example above. With no rows, or only ACTIVE rows, it falls
                            // back to 0.
                            it.itemType != PlanItemStateType.ACTIVE
                        }?.index ?: 0
                updateState { copy(listPlanItems = planItems, selectedPlanIndex = indexOfFirst) }
            }

            // Runs right after the load above is launched, without awaiting it, so it uses
            // whatever listPlanItems holds at that moment. For a Google or Paddle Pro plan it
            // takes the first ACTIVE row's price, otherwise the first row's price, and an empty
            // string when no row is found.
            updateState {
                copy(
                    activePlanPrice =
                        when {
                            subscriptionInteractor.subscriptionsPreferences.isGoogleProPlan ->
                                this.listPlanItems.firstOrNull { it.itemType == PlanItemStateType.ACTIVE }?.price ?: ""

                            subscriptionInteractor.subscriptionsPreferences.isPaddleProPlan ->
                                this.listPlanItems.firstOrNull { it.itemType == PlanItemStateType.ACTIVE }?.price ?: ""

                            else ->
                                this.listPlanItems.firstOrNull()?.price
                                    ?: ""
                        },
                )
            }

            state.value.listPlanItems.takeIf { it.isNotEmpty() }?.first()
        }
    }

    @Suppress("LongMethod")
    override fun handleAction(uiAction: UpdateSubscriptionContract.UiAction) {
        when (uiAction) {
            is UpdateSubscriptionContract.UiAction.OnOpenScreen -> {
                analyticsInteractor.sendPurchaseGPSSubscriptionScreenOpenedEvent()

                // The popup effect is emitted only when the stored preferences mark the
                // subscription for cancellation.
                if (subscriptionInteractor.subscriptionsPreferences.isMarkedForCancellation) {
                    viewModelScope.launch {
                        emitSideEffect(UpdateSubscriptionContract.SideEffect.ShowCancelSubscriptionPopup)
                    }
                }
            }

            is UpdateSubscriptionContract.UiAction.OnPlanBuyClick -> {
                // hasActivePlans, set in init, decides whether the tap counts as a billing
                // frequency change or as a new subscription.
                if (state.value.hasActivePlans) {
                    analyticsInteractor.sendChangeBillingFrequencyClickEvent()
                } else {
                    analyticsInteractor.sendSubscribeNowClickEvent()
                }

                viewModelScope.launch {
                    updateState { copy(isUpdateLoading = true) }
                    // A non-blank deep-link email wins; a blank one turns into null, and the
                    // stored user email is used instead.
                    val email =
                        state.value.deepLinkEmail.ifBlank { null }
                            ?: appDataRepository.appSharedPreferences.getUserEmail()
                    // Only for a deep-link user with no stored plans: refreshes subscription data
                    // for that email before isMovingFromPaidPlan reads the preferences below.
                    if (state.value.deepLinkEmail.isNotBlank() &&
                        subscriptionInteractor.subscriptionsPreferences.isEmptyPlans
                    ) {
                        subscriptionInteractor.hasActiveSubscription(
                            email = email,
                            getPlans = {},
                        )
                        subscriptionInteractor.checkAllActivePlans()
                    }

                    // An active plan that is neither a Google nor a Paddle Pro plan counts as an upgrade
                    val isMovingFromPaidPlan =
                        (
                            subscriptionInteractor.subscriptionsPreferences.spamPlanInfo.isActive() ||
                                subscriptionInteractor.subscriptionsPreferences.privacyPlanInfo.isActive()
                            ) &&
                            !subscriptionInteractor.subscriptionsPreferences.isGoogleProPlan &&
                            !subscriptionInteractor.subscriptionsPreferences.isPaddleProPlan

                    // An empty plans list means the load has not finished or returned nothing, so
                    // loading is switched off and an error effect is sent instead of buying.
                    if (plans.isEmpty()) {
                        updateState { copy(isUpdateLoading = false) }
                        emitSideEffect(UpdateSubscriptionContract.SideEffect.ShowSubscriptionError)
                        return@launch
                    } else {
                        updateState { copy(isUpdateLoading = true) }
                        // selectedPlanIndex holds a PlanItemState.index, which is a position in
                        // plans, so this lookup bypasses the sorted row list.
                        val selectedPlan = plans[state.value.selectedPlanIndex]
                        // Collects the purchase stream and suspends until it completes;
                        // isEmptyPlans is read once here, before the purchase.
                        buyPlanUseCase(
                                selectedPlan,
                                subscriptionInteractor.subscriptionsPreferences.isEmptyPlans,
                            ).collect {
                                when (it) {
                                    is VerifyPurchaseData.Other -> {
                                        // Among Other results, only an internet error gets a
                                        // dialog; all other statuses are ignored.
                                        if (it.status is PurchaseStatus.InternetError) {
                                            emitSideEffect(
                                                UpdateSubscriptionContract.SideEffect.DisabledInternetDialog,
                                            )
                                        }
                                    }

                                    is VerifyPurchaseData.Success -> {
                                        // Analytics and completion run only for a Success status,
                                        // but the navigation below happens for every Success
                                        // result.
                                        if (it.status is PurchaseStatus.Success) {
                                            setAppsFlyerIdUseCase.registerAppsFlyerId(appDataRepository.appSharedPreferences.getUserEmail())
                                            // Exactly one AppsFlyer event is sent: UPGRADED wins
                                            // over TRIAL_STARTED, which wins over PAID.
                                            when {
                                                isMovingFromPaidPlan -> {
                                                    appsFlyerAnalyticsInteractor
                                                        .trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.UPGRADED)
                                                }

                                                selectedPlan.hasTrial -> {
                                                    appsFlyerAnalyticsInteractor
                                                        .trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.TRIAL_STARTED)
                                                }

                                                else -> {
                                                    appsFlyerAnalyticsInteractor
                                                        .trackEvent(AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.PAID)
                                                }
                                            }
                                            // email may be the deep-link email, while gpsEmail is
                                            // the stored user email, so both are passed.
                                            completeGpsFlowUseCase(
                                                subscriptionId = it.status.subscriptionId,
                                                email = email,
                                                gpsEmail = appDataRepository.appSharedPreferences.getUserEmail(),
                                                flowType = FlowType.UPGRADE,
                                            )
                                        }
                                        // isNewBuy reads isEmptyPlans again at this point, after
                                        // the purchase, rather than reusing the value captured
                                        // when buying started.
                                        emitSideEffect(
                                            UpdateSubscriptionContract.SideEffect.NavigateToNext(
                                                info = it.info,
                                                isNewBuy =
                                                    subscriptionInteractor.subscriptionsPreferences.isEmptyPlans,
                                            ),
                                        )
                                    }
                                }
                            }
                        // The buy flow has ended (bought, cancelled or refused): the button takes taps again.
                        updateState { copy(isUpdateLoading = false) }
                    }
                }
            }

            is UpdateSubscriptionContract.UiAction.OnPlanClick -> {
                updateState {
                    copy(
                        selectedPlanIndex = uiAction.index,
                    )
                }
                // Buying is disabled only when the tapped row is ACTIVE. An index with no matching
                // row yields null, which is not ACTIVE, so the button stays enabled.
                updateState {
                    copy(
                        isBuyEnabled =
                            this.listPlanItems
                                .firstOrNull { it.index == uiAction.index }
                                ?.itemType != PlanItemStateType.ACTIVE,
                    )
                }
            }
        }
    }

    companion object
}
