/*
 * Holds the user plan screen's state: a loading flag plus one SubscriptionUIState per plan, with
 * labels as string resource ids and other fields as preformatted strings.
 */
package com.app.adTranquilityPro.presentation.userplan

interface UserPlanDetailsContract {

    data class UiState(
        val isLoading: Boolean,
        val listSubscriptions: List<SubscriptionUIState>,
    )

    /**
     * Only subscriptionPrice is nullable.
     */
    data class SubscriptionUIState(
        val planProvider: UserPlanDetailsViewModel.SubscriptionPlanProvider,
        val planNameRes: Int,
        val planDescriptionRes: Int,
        val email: String,
        val subscriptionStatusRes: Int,
        val lastCardNumber: String,
        val subscriptionPrice: String?,
        val billingFrequency: String,
        val nextInvoice: String,
    )

    sealed interface UiAction

    sealed interface SideEffect

}
