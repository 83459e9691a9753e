package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.presentation.components.SubscriptionCardState
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel.SubscriptionPlanProvider

/**
 * A use case that chooses the plan card that should be used for cancel and refund section.
 */
class GetPanForCancelAndRefundUseCase(
    private val getUserPlansUseCase: GetUserPlansUseCase,
    private val subscriptionInteractor: SubscriptionInteractor
) {
    /**
     * Chooses the plan should be used for cancel and refund section.
     * We prioritize Google, then Paddle if not cancelled, then Stripe, else the first plan.
     *
     * @return the chosen plan card.
     */
    fun selectCancelAndRefundCard(): SubscriptionCardState? {
        // Mapping keeps the order of buildSubscriptionStates, so each firstOrNull picks the
        // earliest card of that provider.
        val subscriptionCardStates = getUserPlansUseCase.buildSubscriptionStates()
            .map { it.toSubscriptionCardState() }

        return subscriptionCardStates.firstOrNull { it.planProvider == SubscriptionPlanProvider.GOOGLE }
            ?: subscriptionCardStates.firstOrNull {
                // The cancellation check covers the whole interactor, not this card, so one
                // cancelled state skips every Paddle card.
                it.planProvider == SubscriptionPlanProvider.PADDLE && !subscriptionInteractor.isCancelled()
            }
            ?: subscriptionCardStates.firstOrNull { it.planProvider == SubscriptionPlanProvider.STRIPE }
            ?: subscriptionCardStates.first()
    }
}
