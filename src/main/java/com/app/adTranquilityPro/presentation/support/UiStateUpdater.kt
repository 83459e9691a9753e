package com.app.adTranquilityPro.presentation.support

/**
 * Runs on init and on every resume, reading preferences fresh on each call.
 */
internal class UiStateUpdater(private val viewModel: SupportViewModel) :
    Function1<SupportContract.UiState, SupportContract.UiState> {
    override fun invoke(currState: SupportContract.UiState): SupportContract.UiState {
        val userEmail = viewModel.appDataRepository.appSharedPreferences.getUserEmail()
        val isMarkedForCancellationPaddle =
            viewModel.subscriptionInteractor.subscriptionsPreferences.isMarkedForCancellation
        val subscriptionsPreferences = viewModel.subscriptionInteractor.subscriptionsPreferences
        // Cancel & refund is disabled when the subscription is marked and no Paddle subscription id
        // is stored (the store keeps no Paddle transaction id, so that one is always blank)
        val isDisableCancelAndRefund = subscriptionsPreferences.isMarkedForCancellation &&
            subscriptionsPreferences.paddleSub.isBlank()

        // copy sets every UiState field, so the result never depends on the values in currState.
        return currState.copy(
            userEmail = userEmail,
            isMarkedForCancellationPaddle = isMarkedForCancellationPaddle,
            isDisableCancelAndRefund = isDisableCancelAndRefund
        )
    }
}
