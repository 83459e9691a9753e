package com.app.adTranquilityPro.presentation.support

/**
 * Runs on init and on every resume, reading preferences fresh on each call.
 */
internal class UiStateUpdater(private val viewModel: SupportViewModel) :
    Function1<SupportContract.UiState, SupportContract.UiState> {
    override fun invoke(currState: SupportContract.UiState): SupportContract.UiState {
        val userEmail = viewModel.appDataRepository.appSharedPreferences.getUserEmail()
        val isMarkedForCancellationPaddle =
            viewModel.subscriptionInteractor.subscriptionsPreferences.isMarkedForCancellationPaddle()
        val subscriptionsPreferences = viewModel.subscriptionInteractor.subscriptionsPreferences
        // Cancel & refund is disabled when the subscription is marked and both stored values are blank
        val isDisableCancelAndRefund = subscriptionsPreferences.isMarkedForCancellationPaddle() &&
            subscriptionsPreferences.getPaddleSubscriptionId().isBlank() &&
            subscriptionsPreferences.getPaddleTransactionId().isBlank()

        // copy sets every UiState field, so the result never depends on the values in currState.
        return currState.copy(
            userEmail = userEmail,
            isMarkedForCancellationPaddle = isMarkedForCancellationPaddle,
            isDisableCancelAndRefund = isDisableCancelAndRefund
        )
    }
}
