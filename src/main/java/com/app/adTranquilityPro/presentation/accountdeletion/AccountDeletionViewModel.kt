/*
 * Drives the account-deletion confirmation screen. UI actions enter through handleAction, which
 * routes each one to a handler. A handler either rewrites the shared state through updateState or
 * emits a one-shot navigation side effect, and state and side effects both come from the MVI
 * delegate. Submitting checks the typed code locally, then asks the authorization use case on the
 * IO dispatcher. On success it rebuilds the non-Google plan list and disables subscriptions or
 * features depending on whether any plans remain.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountDeletionViewModel(
    private val appDataRepository: AppDataRepository,
    private val authorizeAccountDeletionUseCase: AuthorizeAccountDeletionUseCase,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val getUserPlansUseCase: GetUserPlansUseCase,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
    MVI<AccountDeletionContract.UiState, AccountDeletionContract.UiAction, AccountDeletionContract.SideEffect> by MVIDelegate(
        initialState = AccountDeletionContract.UiState(false, "", "", false, null, false)
    ) {

    init {
        // The stored email is loaded when the view model is created, so it is in state before the
        // first action arrives.
        updateState { copy(deletionCanceled = false, userEmail = appDataRepository.appSharedPreferences.getUserEmail()) }
    }

    override fun handleAction(uiAction: AccountDeletionContract.UiAction) = when (uiAction) {
        is AccountDeletionContract.UiAction.OnCodeChanged -> handleCodeChanged(uiAction.code)
        AccountDeletionContract.UiAction.OnFocusChanged -> handleFocusChanged()
        AccountDeletionContract.UiAction.OnSubmitClicked -> handleSubmit()
        AccountDeletionContract.UiAction.OnClickCancel -> handlingOtherSubscription()
    }

    private fun handlingOtherSubscription() {
        viewModelScope.launch {
            // Cancel leads back to login only when both the Stripe and the Paddle plan flags
            // report empty; if either has plans, the user goes home instead.
            if (subscriptionInteractor.subscriptionsPreferences.isStripeEmptyPlans &&
                subscriptionInteractor.subscriptionsPreferences.isPaddleEmptyPlans) {
                emitSideEffect(AccountDeletionContract.SideEffect.BackToLoginScreen)
            } else {
                emitSideEffect(AccountDeletionContract.SideEffect.BackToHomeScreen)
            }
        }
    }

    private fun handleCodeChanged(code: String) {
        updateState {
            // Each edit clears the visible error message but leaves invalidCode as it was; only a
            // focus change resets that flag.
            copy(code = code, errorMessage = null)
        }
    }

    private fun handleFocusChanged() {
        updateState {
            copy(invalidCode = false, errorMessage = null)
        }
    }

    private fun handleSubmit() {
        viewModelScope.launch(Dispatchers.IO) {
            val code = state.value.code
            // Both checks run before any network call. For example, "12" fails the length check.
            // "12a4" passes the length check but fails to parse, so it gets the incorrect-code
            // message instead.
            if (code.length < 4) {
                updateState { copy(invalidCode = true, errorMessage = R.string.account_deletion_error_incorrect_code_length) }
                return@launch
            }
            val numericCode = code.toIntOrNull()
            if (numericCode == null) {
                updateState { copy(invalidCode = true, errorMessage = R.string.account_deletion_error_incorrect_code) }
                return@launch
            }
            // The analytics event and the loading flag are only reached once both local checks
            // have passed.
            analyticsEventTrackerInteractor.sendConfirmDeletionClickEvent()
            updateState { copy(isLoading = true) }
            // toIntOrNull drops leading zeros, so "0123" is sent as 123.
            authorizeAccountDeletionUseCase(numericCode)
                .onSuccess { response ->
                    val subscriptionList = getUserPlansUseCase.buildSubscriptionStates().filter {
                        // Plans from the Google provider are dropped, so the list holds only plans
                        // from other providers.
                        it.planProvider != UserPlanDetailsViewModel.SubscriptionPlanProvider.GOOGLE
                    }
                    // If no other plans remain, the subscription is disabled as a whole. Otherwise
                    // Google plans are marked empty, features are disabled according to the
                    // privacy and spam plans' inApp flags, and active subscriptions are rechecked
                    // for the stored email with empty callbacks.
                    if (subscriptionList.isEmpty()) {
                        subscriptionInteractor.disabledSubscription()
                    } else {
                        subscriptionInteractor.setGoogleEmptyPlans(true)
                        subscriptionInteractor.disabledFeatures(
                            isPrivacyActive = subscriptionInteractor.subscriptionsPreferences.privacyPlanInfo.inApp,
                            isSpamActive = subscriptionInteractor.subscriptionsPreferences.spamPlanInfo.inApp)
                        subscriptionInteractor.hasActiveSubscription(
                            email = appDataRepository.appSharedPreferences.getUserEmail(),
                            true,
                            {},
                            {},
                        )
                    }
                    // isSubmitted is set only on success, and hasOtherSubscription is true exactly
                    // when a non-Google plan survived the filter.
                    updateState { copy(isLoading = false, subscriptionList = subscriptionList, deletionCanceled = false, isSubmitted = true, hasOtherSubscription = subscriptionList.isNotEmpty()) }
                }.onFailure {
                    // Any failure from the use case is shown as an incorrect code and sets
                    // deletionCanceled, whatever the actual cause.
                    updateState { copy(isLoading = false, deletionCanceled = true, errorMessage = R.string.account_deletion_error_incorrect_code) }
                }
        }
    }

}
