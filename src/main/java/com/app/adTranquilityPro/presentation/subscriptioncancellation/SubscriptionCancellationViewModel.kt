/*
 * Holds the cancellation screen's state through MVIDelegate, starting from a default UiState. At
 * construction it asks the use case for the plan to show and stores that plan in refundPlan.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import androidx.lifecycle.ViewModel
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase

class SubscriptionCancellationViewModel(
    getPanForCancelAndRefundUseCase: GetPanForCancelAndRefundUseCase
) : ViewModel(),
    MVI<SubscriptionCancellationContract.UiState, SubscriptionCancellationContract.UiAction, SubscriptionCancellationContract.SideEffect> by MVIDelegate(
        SubscriptionCancellationContract.UiState()
    ) {

    init {
        // This runs synchronously inside init. Any code that reads the state after the view model
        // is built therefore already sees the plan.
        val planForRefund = getPanForCancelAndRefundUseCase.selectCancelAndRefundCard()
        // copy keeps every other field of the current state and replaces only refundPlan.
        updateState {
            copy(refundPlan = planForRefund)
        }
    }

    override fun handleAction(uiAction: SubscriptionCancellationContract.UiAction) {
        when (uiAction) {
            SubscriptionCancellationContract.UiAction.NavigateToCancelSubscription -> {
                TODO()
            }
        }
    }
}
