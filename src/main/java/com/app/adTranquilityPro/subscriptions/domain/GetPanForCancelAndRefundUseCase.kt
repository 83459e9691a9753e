package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.app.domain.models.SubscriptionState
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
     * @return the chosen plan card, or null when there is no plan.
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
            ?: subscriptionCardStates.firstOrNull()
    }
}

/** The card shows the same plan fields; last4 becomes the card number and the plan code is left out. */
private fun SubscriptionState.toSubscriptionCardState() = SubscriptionCardState(
    planProvider = planProvider,
    planNameRes = planNameRes,
    shortPlanNameRes = shortPlanNameRes,
    planDescriptionRes = planDescriptionRes,
    email = email,
    subscriptionStatusRes = subscriptionStatusRes,
    subscriptionPrice = subscriptionPrice,
    billingFrequency = billingFrequency,
    nextInvoice = nextInvoice,
    lastCardNumber = last4,
    planName = planName,
)
