/*
 * Runs the refund and cancellation form: the reason choices, the free-text feedback with its
 * validation, and cancelling the user's current subscription with the provider the plan belongs
 * to. handleAction is the single entry point. Text, focus and option changes update state
 * directly, while OnSubmit runs in a background coroutine that validates, picks one plan, calls
 * the matching cancel use case and, on success, has SubscriptionInteractor refresh subscriptions
 * before emitting OnSubmitSuccess. State is kept by MVIDelegate, read through state.value and
 * changed only through copy-based updateState calls.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.billing.domain.CancelGPSSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelPaddleSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.Outline
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel.SubscriptionPlanProvider
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The form starts with no error shown (isValid true) and the first reason selected. The submit
 * check finds the free-text option by lastIndex, so the entry whose text comes from the input must
 * stay last in listOfVariant.
 */
class RefundViewModel(
    private val resourceProvider: ResourceProvider,
    private val getStripeSubscriptionUseCase: GetStripeSubscriptionUseCase,
    private val getPaddleSubscriptionUseCase: GetPaddleSubscriptionUseCase,
    private val cancelGPSSubscriptionUseCase: CancelGPSSubscriptionUseCase,
    private val cancelStripeSubscriptionUseCase: CancelStripeSubscriptionUseCase,
    private val cancelPaddleSubscriptionUseCase: CancelPaddleSubscriptionUseCase,
    getPanForCancelAndRefundUseCase: GetPanForCancelAndRefundUseCase,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val getUserPlansUseCase: GetUserPlansUseCase,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(), MVI<RefundContract.UiState, RefundContract.UiAction, RefundContract.SideEffect> by MVIDelegate(
    initialState = RefundContract.UiState(
        isLoading = false,
        listOfVariant = listOf(
            R.string.refund_issue_subscription_too_expensive,
            R.string.refund_issue_dont_need_anymore,
            R.string.refund_issue_technical_issue,
            R.string.refund_issue_will_use_other_service,
            R.string.refund_issue_other,
        ),
        selectedReviewOption = 0,
        isValid = true,
        textFromInput = "",
        textInputLabel = R.string.rate_the_app_feedback_error_validation,
        progressColor = Outline,
        progressPercentage = 0f,
        shortNameStringRes = null,
        planNameStringRes = null,
    ),
) {
    init {
        // Fills in the plan names shown on the screen from the plan chosen for cancel and refund;
        // when none is returned, both names stay null.
        val currentPlan = getPanForCancelAndRefundUseCase.selectCancelAndRefundCard()
        currentPlan?.let { updateState { copy(planNameStringRes = it.planNameRes, shortNameStringRes = it.shortPlanNameRes) } }
    }

    // A plan whose subscription started less than 30 days ago is cancelled within its refund month;
    // Google plans keep no start date here.
    private fun withinMonth(
        provider: SubscriptionPlanProvider,
        stripe: SubscriptionPlanInfoInfoResponse?,
        paddle: List<SubscriptionPlanInfoInfoResponse>?,
    ): Boolean {
        val createdAt = when (provider) {
            SubscriptionPlanProvider.STRIPE -> stripe?.createdAt
            SubscriptionPlanProvider.PADDLE -> paddle?.firstOrNull()?.createdAt
            else -> null
        } ?: return false
        // Age is measured in wall-clock milliseconds from createdAt. A plan created 29 days ago
        // gives true, one created exactly 30 days ago gives false, and a missing date has already
        // returned false above.
        return System.currentTimeMillis() - createdAt.time < TimeUnit.DAYS.toMillis(30)
    }

    // Recomputes every validation field from the raw text; the checks use the full length while
    // the stored text is cut to 500 characters. For example, 40 characters give invalid, the error
    // label, Outline and progress 0.08; 120 give valid, the normal label, OnSecondary and 0.24;
    // 500 give the max-length label and 1.0.
    private fun updateFeedbackText(newText: String) {
        val length = newText.length
        val maxLength = 500
        val minLength = 50

        updateState {
            copy(
                isValid = length >= minLength,
                textFromInput = newText.take(maxLength),
                textInputLabel =
                when (length) {
                    in 0 until minLength -> R.string.refund_feedback_error_validation
                    in minLength until maxLength -> R.string.refund_feedback_normal_length
                    else -> R.string.refund_feedback_max_length
                },
                progressColor = if (length < minLength) Outline else OnSecondary,
                progressPercentage = newText.length.toFloat() / maxLength,
            )
        }
    }

    override fun handleAction(uiAction: RefundContract.UiAction) {
        when (uiAction) {
            is RefundContract.UiAction.OnSubmit ->
                viewModelScope.launch(Dispatchers.Default) {
                    // Re-validates the current text so the error label and isValid reflect it even
                    // if the field was never edited.
                    updateFeedbackText(state.value.textFromInput)
                    // Only the last, free-text option requires valid input; with any other reason
                    // selected, submission goes ahead whatever the field holds. With index 4
                    // chosen and 30 characters typed, submission stops here and nothing is sent.
                    if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex && (state.value.isValid == false || state.value.textFromInput.isBlank())) {
                        return@launch
                    } else {
                        analyticsEventTrackerInteractor.sendCancelSubscriptionClickEvent()
                        // The free-text option sends the typed text, and any other option sends
                        // its reason string. Any exception, such as an index outside
                        // listOfVariant, becomes an empty string instead of aborting.
                        val feedbackText =
                            runCatching {
                                if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex) {
                                    state.value.textFromInput
                                } else {
                                    resourceProvider.getString(state.value.listOfVariant[state.value.selectedReviewOption])
                                }
                            }.getOrNull().orEmpty()

                        // Stripe info and the Paddle list are loaded up front because the provider
                        // branches and withinMonth all read them.
                        val info = getStripeSubscriptionUseCase.parsePlanInfo()
                        val paddleList = getPaddleSubscriptionUseCase.parseSubscriptionPlans()
                        val userPlans = getUserPlansUseCase.buildSubscriptionStates()
                        // Picks one plan by priority: a Google plan, then a Paddle plan not yet
                        // marked cancelled in preferences, then Stripe, then the last plan of any
                        // provider. For example, an already-cancelled Paddle plan plus a Stripe
                        // plan picks Stripe. With no plans, the submit ends with no loading state
                        // or side effect.
                        val currentPlanCode =
                            userPlans
                                .firstOrNull {
                                    it.planProvider == SubscriptionPlanProvider.GOOGLE
                                } ?: userPlans.firstOrNull {
                                it.planProvider == SubscriptionPlanProvider.PADDLE && !subscriptionInteractor.subscriptionsPreferences.isPaddleSubscriptionCanceled()
                            } ?: userPlans.firstOrNull {
                                it.planProvider == SubscriptionPlanProvider.STRIPE
                            } ?: userPlans.lastOrNull() ?: return@launch
                        val currentPlanProvider = currentPlanCode.planProvider
                        val currentPlanId = currentPlanCode.planCode

                        // Shared completion for every provider once its cancellation request succeeded
                        suspend fun onCancellationSucceeded(isCanceled: Boolean) {
                            subscriptionInteractor.updateSubscriptions(
                                inApp = false,
                                onCancel = {},
                                onSubmit = {
                                    updateState { copy(planNameStringRes = null) }
                                    when (currentPlanProvider) {
                                        SubscriptionPlanProvider.GOOGLE ->
                                            subscriptionInteractor.changeMobileSubscriptionStatus()

                                        SubscriptionPlanProvider.STRIPE ->
                                            subscriptionInteractor.changeStripeSubscriptionStatus()

                                        SubscriptionPlanProvider.PADDLE ->
                                            subscriptionInteractor.changePaddleSubscriptionResponse(isCanceled)
                                    }
                                    currentPlanId?.let {
                                        // Skipped when the plan has no code. The success side
                                        // effect is emitted regardless, carrying a possibly null
                                        // id, the provider's enum name and the withinMonth flag
                                        // computed from data loaded before the cancel.
                                        subscriptionInteractor.addCanceledPlanAsFuture(
                                            currentPlanId
                                        )
                                    }
                                    emitSideEffect(RefundContract.SideEffect.OnSubmitSuccess(currentPlanId, currentPlanProvider.name, withinMonth(currentPlanProvider, info, paddleList)))
                                },
                            )
                        }

                        // Each branch sets isLoading before its request and clears it only on
                        // failure; on success it is left as is.
                        when (currentPlanProvider) {
                            SubscriptionPlanProvider.GOOGLE -> {
                                updateState { copy(isLoading = true) }
                                val result = cancelGPSSubscriptionUseCase.cancelSubscription(feedbackText)
                                if (result.isSuccess) {
                                    // The Google use case's Boolean result is forwarded as
                                    // isCanceled.
                                    onCancellationSucceeded(result.getOrThrow())
                                } else {
                                    updateState { copy(isLoading = false) }
                                }
                            }

                            // Without parsed Stripe info nothing happens: no loading, no request,
                            // no side effect. A Stripe success always passes true.
                            SubscriptionPlanProvider.STRIPE ->
                                info?.let {
                                    updateState { copy(isLoading = true) }
                                    val result =
                                        cancelStripeSubscriptionUseCase(
                                            feedbackText,
                                            info.sub_id,
                                        )
                                    if (result.isSuccess) {
                                        onCancellationSucceeded(true)
                                    } else {
                                        updateState { copy(isLoading = false) }
                                    }
                                }

                            SubscriptionPlanProvider.PADDLE -> {
                                // The refund plan code is stored before the cancel request, so it
                                // stays set even when no subscription id is found or the request
                                // fails.
                                currentPlanId?.let {
                                    subscriptionInteractor.setRefundPlanCode(
                                        currentPlanId
                                    )
                                }
                                // Only the first Paddle subscription's sub_id is cancelled; with
                                // no list or no id, the branch does nothing.
                                paddleList?.firstOrNull()?.sub_id?.let { subId ->
                                    updateState { copy(isLoading = true) }
                                    val result =
                                        cancelPaddleSubscriptionUseCase.cancelSubscription(
                                            feedbackText,
                                            subId,
                                        )
                                    if (result.isSuccess) {
                                        onCancellationSucceeded(result.getOrThrow())
                                    } else {
                                        updateState { copy(isLoading = false) }
                                    }
                                }
                            }
                        }
                    }
                }

            is RefundContract.UiAction.InputTextChanged -> updateFeedbackText(uiAction.text)

            RefundContract.UiAction.OnFieldFocus -> {
                // Focusing an empty field runs validation once so the length-error label and
                // progress appear at once; a non-empty field keeps its current state.
                if (state.value.textFromInput.isEmpty()) {
                    updateFeedbackText(state.value.textFromInput)
                }
            }

            is RefundContract.UiAction.SelectVariant ->
                updateState {
                    // Changing the reason clears the typed text but leaves isValid and the label
                    // unchanged until the next edit, focus or submit.
                    copy(
                        selectedReviewOption = uiAction.variant,
                        textFromInput = "",
                    )
                }
        }
    }
}
