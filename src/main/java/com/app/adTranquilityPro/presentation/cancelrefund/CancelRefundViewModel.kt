/*
 * Backs a cancel-and-refund screen. On creation it starts two coroutines: one turns the user's
 * plans into subscription cards plus provider and plan-name flags, and the other puts the first
 * retain plan's price into subscriptionStartPeriod. handleAction parses the stored Android, Stripe
 * and Paddle plan info and reads the provider preferences on every call. It then launches a
 * coroutine that sends analytics, updates state or emits a navigation side effect. State and side
 * effects go through the MVI delegate, which starts from an empty, all-false state.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.components.SubscriptionCardState
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.app.adTranquilityPro.subscriptions.domain.GetAndroidSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import timber.log.Timber

/**
 * The initial state has an empty price string, no cards and every flag false, so the screen
 * renders blank until the init coroutines update it.
 */
class CancelRefundViewModel(
  private val getUserPlansUseCase: GetUserPlansUseCase,
  private val getPlansUseCase: GetPlansUseCase,
  private val getAndroidSubscriptionUseCase: GetAndroidSubscriptionUseCase,
  private val getStripeSubscriptionUseCase: GetStripeSubscriptionUseCase,
  private val getPaddleSubscriptionUseCase: GetPaddleSubscriptionUseCase,
  private val sendRetainOfferOnEmailUseCase: SendRetainOfferOnEmailUseCase,
  private val subscriptionInteractor: SubscriptionInteractor,
  private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
  private val appDataRepository: AppDataRepository,
) : ViewModel(), MVI<CancelRefundContract.UiState, CancelRefundContract.UiAction, CancelRefundContract.SideEffect> by MVIDelegate(
    initialState =
      CancelRefundContract.UiState(
        subscriptionStartPeriod = "",
        subscriptions = listOf(),
        isPaddleSubscription = false,
        isGoogleSubscription = false,
        isAdTranquilityPlan = false,
        isSSPBPlan = false,
        isPSVPNPlan = false,
        isEmailIntentResolved = false,
        isEmailSubmittedSuccessfully = false,
        isEmailSubmissionFailed = false,
      ),
  ) {

  init {
    // Only the plan-building coroutine gets this handler, so its failures are logged and swallowed
    // and the state keeps its initial values.
    val coroutineExceptionHandler =
      CoroutineExceptionHandler { _, throwable ->
        Timber.i("MIINE")
        Timber.d(throwable, "Incorrect plans: ${throwable.message}")
      }

    viewModelScope.launch(coroutineExceptionHandler) {
      val subscriptions = getUserPlansUseCase.buildSubscriptionStates()
      // any on an empty list is false, so a user with no plans gets false for both provider flags.
      val isPaddleSubscription =
        subscriptions.any {
          it.planProvider == UserPlanDetailsViewModel.SubscriptionPlanProvider.PADDLE
        }
      val isGoogleSubscription =
        subscriptions.any {
          it.planProvider == UserPlanDetailsViewModel.SubscriptionPlanProvider.GOOGLE
        }
      // Fields are copied one to one, except last4, which becomes lastCardNumber.
      val subscriptionCards = subscriptions.map {
        SubscriptionCardState(
          planProvider = it.planProvider,
          planNameRes = it.planNameRes,
          shortPlanNameRes = it.shortPlanNameRes,
          planDescriptionRes = it.planDescriptionRes,
          email = it.email,
          billingFrequency = it.billingFrequency,
          nextInvoice = it.nextInvoice,
          subscriptionPrice = it.subscriptionPrice,
          subscriptionStatusRes = it.subscriptionStatusRes,
          lastCardNumber = it.last4,
          planName = it.planName,
        )
      }
      updateState {
        // The plan-name flags are not exclusive. For example, cards named "2025.pro" and "SS/PB"
        // set both isAdTranquilityPlan and isSSPBPlan, and isPSVPNPlan stays false.
        copy(
          subscriptions = subscriptionCards,
          isPaddleSubscription = isPaddleSubscription,
          isGoogleSubscription = isGoogleSubscription,
          isAdTranquilityPlan = subscriptionCards.any { plan -> plan.planName in arrayListOf("SS/PS", "2024.pro", "2025.pro") },
          isSSPBPlan = subscriptionCards.any { plan -> plan.planName == "SS/PB" },
          isPSVPNPlan = subscriptionCards.any { plan -> plan.planName == "PS/VPN" },
        )
      }
    }
    viewModelScope.launch {
      // If the Rx source completes without a value, awaitSingleOrNull gives null, which becomes an
      // empty list. Any upstream error is also caught and turned into an empty list, so neither
      // case reaches updateState.
      flow { emit(getPlansUseCase.getFilteredPlans(filterCriteria = PlansFilterCriteria.RETAIN).awaitSingleOrNull() ?: listOf()) }
        .catch { emit(listOf()) }
        .collect {
          // No retain plan available: keep the current start period
          val plan = it.firstOrNull() ?: return@collect
          updateState {
            // Price and currency are joined with no separator. For example, periodPrice 9.99 with
            // currencyCode USD gives "9.99USD".
            copy(subscriptionStartPeriod = "${plan.periodPrice}${plan.currencyCode}")
          }
        }
    }
  }

  override fun handleAction(uiAction: CancelRefundContract.UiAction) {
    // All of this runs on every action, including the analytics-only ones, so each branch sees the
    // preferences and stored plans as they are at click time.
    val androidSubs = getAndroidSubscriptionUseCase.subscriptionInteractor.subscriptionsPreferences.androidSub
    var androidPlanInfo =
      androidSubs.let {
        // Any parse failure gives null. Only a JsonSyntaxException also prints its stack trace.
        runCatching { Gson().fromJson(it, SubscriptionPlanInfoInfoResponse::class.java) }
          .onFailure { exception ->
            if (exception is JsonSyntaxException) {
              exception.printStackTrace()
            }
          }.getOrNull()
      }

    val stripePlanInfo = getStripeSubscriptionUseCase.parsePlanInfo()
    val paddlePlanInfo = getPaddleSubscriptionUseCase.parseSubscriptionPlans()

    // When the Android JSON fails to parse, the plan id passed here is null.
    val isRetainPlan = AppBillingClient.isRetainSku(androidPlanInfo?.planId)
    val hasPaddle = subscriptionInteractor.subscriptionsPreferences.hasPaddle()
    val hasGoogle = subscriptionInteractor.subscriptionsPreferences.hasGoogle()
    // Either provider flag alone is enough to send both cancel flows straight to their default
    // destination.
    val isPaddleOrGoogleSubscription = hasPaddle || hasGoogle

    when (uiAction) {
      is CancelRefundContract.UiAction.OnActivateRetainClick -> {
        // isRetainPlan and the plan infos were captured before the launch, so the coroutine uses
        // those snapshot values.
        viewModelScope.launch {
          analyticsEventTrackerInteractor.sendClaimDiscountClickEvent()

          // - if current plan is retain plan -> navigate to refund screen
          // - if current plan is not retain:
          //   - if user has android subs only -> navigate to subscription screen
          //   - otherwise -> send retain offer by email
          if (isRetainPlan) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToRefundScreen)
          } else if (androidPlanInfo != null && paddlePlanInfo == null && stripePlanInfo == null) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToSubscriptionScreen)
          } else {
            // Both email flags are reset before sending, so a failure from an earlier attempt is
            // not shown while this one runs.
            updateState { copy(isEmailIntentResolved = false, isEmailSubmissionFailed = false) }
            val sendRetainOfferOnEmailResult =
              sendRetainOfferOnEmailUseCase.invoke(
                email = appDataRepository.appSharedPreferences.getUserEmail(),
              )
            // On success the state is marked resolved before the success dialog is emitted. On
            // failure only the failed flag is set and no side effect follows.
            if (sendRetainOfferOnEmailResult.isSuccess) {
              updateState { copy(isEmailIntentResolved = true) }
              emitSideEffect(CancelRefundContract.SideEffect.ShowSuccessDialog)
            }
            if (sendRetainOfferOnEmailResult.isFailure) {
              updateState { copy(isEmailSubmissionFailed = true) }
            }
          }
        }
      }
      is CancelRefundContract.UiAction.OnSubmitButtonClick -> {
        viewModelScope.launch {
          // This branch sends no analytics event. Unlike the retain click, it never sends the
          // email and uses only the retain check.
          if (isRetainPlan) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToRefundScreen)
          } else {
            emitSideEffect(CancelRefundContract.SideEffect.ShowReedemDialog)
          }
        }
      }
      is CancelRefundContract.UiAction.OnCancellationAndRefundPolicyClick -> {
        viewModelScope.launch {
          analyticsEventTrackerInteractor.sendCancellationAndRefundPolicyClickEvent()
        }
      }
      is CancelRefundContract.UiAction.OnCallCustomerSupportClick -> {
        viewModelScope.launch {
          analyticsEventTrackerInteractor.sendCallCustomerSupportClickEvent()
        }
      }
      is CancelRefundContract.UiAction.OnCancelSubscriptionClick -> {
        // - if user has a Paddle or Google subscription -> navigate to refund screen
        // - otherwise:
        //   - android with stripe or paddle, or more than one paddle plan -> navigate to cancellation screen
        //   - else -> navigate to refund screen
        viewModelScope.launch {
          if (isPaddleOrGoogleSubscription) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToRefundScreen)
          } else if (androidPlanInfo != null && (stripePlanInfo != null || paddlePlanInfo != null) || ((paddlePlanInfo != null) && paddlePlanInfo.size > 1)) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToCancellationScreen)
          } else {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToRefundScreen)
          }
        }
      }
      is CancelRefundContract.UiAction.OnContinueCancellationClick -> {
        // - if user has a Paddle or Google subscription -> navigate to cancel confirmation screen
        // - otherwise:
        //   - android with stripe or paddle, or more than one paddle plan -> navigate to cancellation screen
        //   - else -> navigate to cancel confirmation screen
        viewModelScope.launch {
          if (isPaddleOrGoogleSubscription) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToCancelConfirmationScreen)
          } else if (androidPlanInfo != null && (stripePlanInfo != null || paddlePlanInfo != null) || ((paddlePlanInfo != null) && paddlePlanInfo.size > 1)) {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToCancellationScreen)
          } else {
            emitSideEffect(CancelRefundContract.SideEffect.NavigateToCancelConfirmationScreen)
          }
        }
      }
    }
  }
}
