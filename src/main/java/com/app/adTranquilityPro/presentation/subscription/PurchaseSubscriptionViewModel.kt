/*
 * Runs the subscription purchase screen on an MVI state holder. On creation it checks the
 * subscriptions of the e-mail carried by the route and stores what it finds, and it may navigate
 * on. It then loads the regular plans on an IO coroutine and turns them into display items with a
 * default choice. A buy tap charges the selected plan through a collected purchase flow, sends
 * analytics and navigates. A plan tap stores its index and price. The raw plans list is shared by
 * loading and buying, and the selected index points into it.
 */
package com.app.adTranquilityPro.presentation.subscription

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventFactory
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.billing.domain.FlowType
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.SideEffect
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiAction
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiState
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.collect
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus

import timber.log.Timber

/**
 * The state, updateState and emitSideEffect used below come from the delegated MVIDelegate, which
 * starts from the UiState built here.
 */
class PurchaseSubscriptionViewModel(
    savedStateHandle: SavedStateHandle,
    private val getPlansUseCase: GetPlansUseCase,
    private val buyPlanUseCase: BuyPlanUseCase,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
    private val appDataRepository: AppDataRepository,
    private val networkGateway: NetworkGateway,
    private val completeGpsFlowUseCase: CompleteGpsFlowUseCase,
    private val appsFlyerAnalyticsInteractor: AppsFlyerAnalyticsEventTrackerInteractor,
    private val setAppsFlyerIdUseCase: SetAppsFlyerIdUseCase,
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate(
    UiState(false, true, false, emptyList(), 0, "", ""),
) {

    /**
     * Route arguments decoded from the saved state; only its deepLinkEmail is read, by the
     * start-up check.
     */
    private val purchaseSubscriptionScreen = savedStateHandle.toRoute<RootNavGraph.PurchaseSubscriptionScreen>()

    /**
     * Plans in the order the use case returned them, and selectedPlanIndex indexes this list
     * rather than the sorted items. The list stays empty until the IO load finishes, so a buy tap
     * before that, or after an empty load, emits ShowSubscriptionError.
     */
    private var plans = listOf<PlanInfo>()

    init {
        // The steps run in order: loading is switched on, the e-mail is copied into state, the
        // optional check runs, loading is switched off, and then the plan load is started.
        viewModelScope.launch {
            updateState { copy(isScreenLoading = true) }
            // The route's deep-link e-mail is what the check below and the buy flow read.
            updateState { copy(deepLinkEmail = purchaseSubscriptionScreen.deepLinkEmail) }

            // A blank e-mail skips the check, so start-up stores nothing and never navigates.
            if (state.value.deepLinkEmail.isNotBlank()) {
                subscriptionInteractor.hasActiveSubscription(purchaseSubscriptionScreen.deepLinkEmail, true, { }, { })
                    .map {
                        // The call's own value is dropped; the info is rebuilt from
                        // subscriptionsPreferences as they stand once the call has returned.
                        ActiveSubscriptionsInfo(
                            subscriptionInteractor.subscriptionsPreferences.privacyPlanInfo,
                            subscriptionInteractor.subscriptionsPreferences.spamPlanInfo,
                            false,
                        )
                    }.onSuccess {
                        // Without a connection a successful check stores nothing and does not
                        // navigate.
                        if (networkGateway.isConnected()) {
                            with(appDataRepository) {
                                setEmail(purchaseSubscriptionScreen.deepLinkEmail)
                                // The both-VPN-and-blocker flag is true only when both the privacy and the
                                // spam plan are active.
                                setBothVpnAndBlockerEnabled(it.privacyPlanInfo.isActive && it.spamPlanInfo.isActive)
                                // Each product's status is stored on its own: privacy active and
                                // spam inactive store true and false, and false for the combined
                                // flag.
                                setLastVpnStatus(it.privacyPlanInfo.isActive)
                                setLastBlockedStatus(it.spamPlanInfo.isActive)
                            }

                            // A paused or active subscription moves the user past this screen;
                            // otherwise the screen stays.
                            if (it.isAnyPaused || it.isAnyActive) {
                                emitSideEffect(
                                    SideEffect.NavigateToNext(
                                        it,
                                        subscriptionInteractor.subscriptionsPreferences.isEmptyPlans,
                                    ),
                                )
                            }
                        }
                    }.onFailure {
                        // A failed check is reported with the e-mail and the error and then
                        // logged, and plan loading still goes ahead.
                        analyticsInteractor.sendVerificationFailedEvent(purchaseSubscriptionScreen.deepLinkEmail, it)
                        Timber.e(it)
                    }
            }
            // The spinner is cleared before the plan load below has even started.
            updateState { copy(isScreenLoading = false) }

            // This is a separate coroutine that init does not wait for, so the lines after it can
            // run while listPlanItems is still empty.
            viewModelScope.launch(Dispatchers.IO) {
                val allPlans = getPlansUseCase.getFilteredPlans(PlansFilterCriteria.REGULAR)
                plans = allPlans.awaitSingleOrNull().orEmpty()
                // Each item keeps its position in plans as its index. sortedBy on a Boolean puts
                // false first and is stable, so ACTIVE items rise to the top and the rest keep
                // their order: [A regular, B active, C popular] becomes [B, A, C] with indexes 1,
                // 0, 2.
                val listPlanItems = plans.mapIndexed { index: Int, it: PlanInfo ->
                    val isActive = (it.totalPrice != 0.0) and
                            subscriptionInteractor.isPlanForCheck(it.basePlanId) and
                            subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive
                    // Both price strings put the currency code straight before the number: "$" and
                    // 4.99 give "$4.99".
                    PlanItemState(
                        basePlanId = it.basePlanId,
                        index = index,
                        name = when (it.type) {
                            is PlanType.PerWeek -> R.string.plan_details_billing_weekly
                            is PlanType.PerMonth -> R.string.plan_details_billing_monthly
                            is PlanType.PerYear -> R.string.plan_details_billing_yearly
                            else -> R.string.plan_details_billing_unknown
                        },
                        planType = it.type,
                        itemType = when {
                            // The first match wins: an active plan is ACTIVE even if it is also
                            // retain or popular, and retain beats popular.
                            isActive -> PlanItemStateType.ACTIVE
                            it.isRetain -> PlanItemStateType.RETAIN
                            it.isPopular -> PlanItemStateType.POPULAR
                            else -> PlanItemStateType.REGULAR
                        },
                        price = "${it.currencyCode}${it.totalPriceWithoutDiscount}",
                        priceWithDiscount = "${it.currencyCode}${it.periodPrice}",
                        description = it.details.description,
                        isMostPopular = it.isPopular,
                    )
                }.sortedBy { it.itemType != PlanItemStateType.ACTIVE }
                updateState {
                    // With no plan to buy (none loaded, or only the active one) nothing is selected.
                    val selected = listPlanItems.firstOrNull { it.itemType != PlanItemStateType.ACTIVE }
                    // The first non-active item in sorted order supplies its original index and
                    // its discounted price. In the [B, A, C] example A is chosen, which gives
                    // index 0. When there is no such item, the index falls back to 0 and the price
                    // to empty.
                    copy(
                        selectedPlanIndex = selected?.index ?: 0,
                        listPlanItems = listPlanItems,
                        activePlanPrice = selected?.priceWithDiscount.orEmpty(),
                    )
                }
            }

            // Here this flag only decides which analytics event a buy tap sends.
            updateState { copy(hasActivePlans = subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive) }
            with(state.value.listPlanItems) {
                if (isNotEmpty()) {
                    first()
                }
            }
        }
    }

    override fun handleAction(uiAction: UiAction) {
        val analytics = analyticsInteractor
        when (uiAction) {
            UiAction.OnPlanBuyClick -> {
                // A user who already has a plan counts as changing billing frequency; anyone else
                // counts as subscribing.
                if (state.value.hasActivePlans) {
                    analytics.sendChangeBillingFrequencyClickEvent()
                } else {
                    analytics.sendSubscribeNowClickEvent()
                }
                viewModelScope.launch {
                    // This stays on until the purchase flow finishes collecting; an Other result
                    // clears it early.
                    updateState { copy(isUpdateLoading = true) }
                    // A blank deep-link e-mail falls back to the stored user e-mail.
                    val accountEmail = state.value.deepLinkEmail.ifBlank {
                        appDataRepository.appSharedPreferences.getUserEmail()
                    }

                    // A deep-link session whose preferences hold no plans refreshes subscription
                    // data first, so the product check just below reads the refreshed values.
                    if (state.value.deepLinkEmail.isNotBlank() &&
                        subscriptionInteractor.subscriptionsPreferences.isEmptyPlans
                    ) {
                        subscriptionInteractor.hasActiveSubscription(accountEmail, getPlans = { })
                        subscriptionInteractor.checkAllActivePlans()
                    }
                    // A purchase counts as an upgrade only when a spam or privacy plan is active
                    // and neither pro flag is set.
                    val isAnyProductActive =
                        (subscriptionInteractor.subscriptionsPreferences.spamPlanInfo.isActive ||
                             subscriptionInteractor.subscriptionsPreferences.privacyPlanInfo.isActive) &&
                                !subscriptionInteractor.subscriptionsPreferences.isGoogleProPlan &&
                                !subscriptionInteractor.subscriptionsPreferences.isPaddleProPlan
                    if (plans.isEmpty()) {
                        emitSideEffect(SideEffect.ShowSubscriptionError)
                    } else {
                        // Sorting never changed the stored index, so selectedPlanIndex still names
                        // the tapped plan in load order.
                        val planInfo = plans[state.value.selectedPlanIndex]
                        // The flow is collected until it ends, and a refresh is asked for when the
                        // preferences hold no plans.
                        buyPlanUseCase(
                            info = planInfo,
                            refresh = subscriptionInteractor.subscriptionsPreferences.isEmptyPlans,
                        ).collect { verifyPurchaseData ->
                            when (verifyPurchaseData) {
                                is VerifyPurchaseData.Other -> {
                                    // Only an internet error shows the dialog; any other status
                                    // just ends loading, without navigating.
                                    when (verifyPurchaseData.status) {
                                        is PurchaseStatus.InternetError -> {
                                            emitSideEffect(SideEffect.DisabledInternetDialog)
                                        }

                                        else -> {}
                                    }
                                    updateState { copy(isUpdateLoading = false) }
                                }

                                is VerifyPurchaseData.Success -> {
                                    // Tracking, id registration and flow completion run only for a
                                    // Success status, but the navigation below happens for every
                                    // Success result.
                                    if (verifyPurchaseData.status is PurchaseStatus.Success) {
                                        val userId = appDataRepository.appSharedPreferences.getUserEmail()
                                        setAppsFlyerIdUseCase.registerAppsFlyerId(userId)
                                        // An upgrade is tracked before a trial start, and a trial
                                        // start before a paid purchase.
                                        when {
                                            isAnyProductActive -> appsFlyerAnalyticsInteractor.trackEvent(
                                                AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.UPGRADED
                                            )
                                            planInfo.hasTrial -> appsFlyerAnalyticsInteractor.trackEvent(
                                                AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.TRIAL_STARTED
                                            )
                                            else -> appsFlyerAnalyticsInteractor.trackEvent(
                                                AppsFlyerAnalyticsEventFactory.AppsFlyerEvent.PAID
                                            )
                                        }
                                        // The cast succeeds in this branch because the status was
                                        // checked just above.
                                        val purchaseToken = (verifyPurchaseData.status as PurchaseStatus.Success).subscriptionId
                                        // In a deep-link session the account e-mail and the stored
                                        // user e-mail can differ, and both are passed.
                                        completeGpsFlowUseCase(
                                            purchaseToken,
                                            accountEmail,
                                            appDataRepository.appSharedPreferences.getUserEmail(),
                                            FlowType.PURCHASE,
                                        )
                                    }
                                    emitSideEffect(
                                        SideEffect.NavigateToNext(
                                            verifyPurchaseData.info,
                                            subscriptionInteractor.subscriptionsPreferences.isEmptyPlans,
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // This is reached after the flow ends or after the error is emitted, so
                    // loading is cleared on both branches.
                    updateState { copy(isUpdateLoading = false) }
                }
            }
            is UiAction.OnPlanClick -> {
                updateState {
                    // Seed 1 sets selectedPlanIndex from the tap; the next update, with seed 0,
                    // sets activePlanPrice.
                    PlanClickUpdater(uiAction, 1)(this) as UiState
                }
                // The price of the chosen plan travels with the tap and is kept with it.
                updateState { PlanClickUpdater(uiAction, 0)(this) as UiState }
            }
            UiAction.OnOpenScreen -> {
                analytics.sendPurchaseGPSSubscriptionScreenOpenedEvent()
                // The analytics event goes out on every open. The popup is emitted from a new
                // coroutine, and only when the subscription is marked for cancellation.
                if (subscriptionInteractor.subscriptionsPreferences.isMarkedForCancellation) {
                    viewModelScope.launch {
                        emitSideEffect(SideEffect.ShowCancelSubscriptionPopup)
                    }
                }
            }
        }
    }

    companion object

}

// The plan checks above read a plan's status as a property.
private val SubscriptionStatus.isActive: Boolean get() = isActive()
