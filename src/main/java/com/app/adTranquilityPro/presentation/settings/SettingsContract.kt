/*
 * UiState holds what the settings screen renders, UiAction carries the user's input in, and
 * SideEffect carries navigation and dialog requests out. SubscriptionUIState rows sit inside
 * UiState, and UiAction's companion gives other names for the same action objects.
 */
package com.app.adTranquilityPro.presentation.settings

interface SettingsContract {

    /**
     * No field has a default, so every value must be passed whenever a state is built.
     */
    data class UiState(
        val isUpdateSubscriptionLoading: Boolean,
        val email: String,
        val subscriptions: List<SubscriptionUIState>,
        val isOnlyStripeSubscription: Boolean,
        val isUpdateAvailable: Boolean,
        val hasGooglePlan: Boolean,
        val hasPaddlePlan: Boolean,
        val isAccountDeletionAvailable: Boolean,
        val hasSSShield: Boolean,
        val hasPSShield: Boolean
    ) {

        data class SubscriptionUIState(
            val planTitle: Int,
            val dueDate: String,
            val statueTitle: Int,
            val statusColor: Int,
            val statusBackgroundColor: Int
        ) {
            /**
             * The two creation paths differ by where the String goes. The constructor takes it
             * second, as dueDate, while invoke takes it last. A positional call such as (a, b, c,
             * d, "x") therefore resolves to invoke.
             */
            companion object {
                /** A row under the names SubscriptionStateUpdater builds it by. */
                operator fun invoke(
                    titleRes: Int,
                    titleTextRes: Int,
                    statusTextColor: Int,
                    statusContainerColor: Int,
                    statusText: String
                ) = SubscriptionUIState(titleRes, statusText, titleTextRes, statusTextColor, statusContainerColor)
            }
        }

    }

    sealed interface UiAction {
        data object OnPaymentMethodClick : UiAction

        data object OnDeleteAccountClicked : UiAction

        data object OnSubscriptionDetailOpened : UiAction

        data object OnUpdateSubscriptionClick : UiAction

        data object OnDeleteAccountClick : UiAction

        /** The screen's names for the actions above. */
        companion object {
            /**
             * Each alias is the same singleton as its target, so a when over UiAction needs
             * branches only for the five data objects.
             */
            val OnSubscriptionDetailsClicked: UiAction = OnSubscriptionDetailOpened
            val OnAddPaymentMethodClicked: UiAction = OnPaymentMethodClick
            // The manage-subscription card updates the subscription.
            val OnCancelSubscriptionClicked: UiAction = OnUpdateSubscriptionClick
            /**
             * This aliases OnDeleteAccountClick, not OnDeleteAccountClicked. The two are distinct
             * objects and never compare equal.
             */
            val OnDeleteAccountButtonClicked: UiAction = OnDeleteAccountClick
        }
    }

    /**
     * Because the interface is sealed, a when used as an expression must cover all nine cases.
     */
    sealed interface SideEffect {
        data object NavigateToPaymentMethod : SideEffect

        data object NavigateToPrivacyShield : SideEffect

        data object NavigateToSpamShield : SideEffect

        data object NavigateToSubscriptionPlans : SideEffect

        data object NavigateToConfirmAccountDeletion : SideEffect

        data object ShowDeleteAccountDialog : SideEffect

        data object ShowNoConnectionDialog : SideEffect

        data object ShowStripeConfirmationDeleteAccountDialog : SideEffect

        data object ShowStripeSubscription : SideEffect
    }
}
