/*
 * Submits the refund by updating view-model state first, then emitting a success effect with the
 * plan name, the typed text and the validity flag captured when the action was built.
 */
package com.app.adTranquilityPro.presentation.refund

import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import kotlinx.coroutines.CoroutineScope

class SubmitRefundAction(
    private val viewModel: RefundViewModel,
    private val coroutineScope: CoroutineScope,
    private val text: String,
    private val subscriptionPlanProvider: UserPlanDetailsViewModel.SubscriptionPlanProvider,
    private val isValid:  Boolean
) : () ->  Unit{
    override fun invoke() {
        viewModel.updateState(
            RefundStateUpdater(6)
        )
        // with brings the view model's member extension emitSideEffect into scope for the given
        // coroutine scope.
        with(viewModel) {
            coroutineScope.emitSideEffect(
                RefundContract.SideEffect.OnSubmitSuccess(
                    userCurrentPlan = subscriptionPlanProvider.name,
                    message = text,
                    isCancelling = isValid
                )
            )
        }
    }
}
