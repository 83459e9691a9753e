/*
 * Produces a copy of the settings UI state whose subscription rows and two store availability
 * flags are chosen by a fixed integer kind. Every branch reads plan data from the pair returned by
 * the view model's getSubscriptions: first fills rows titled with the pro-plan or ss string, and
 * second fills rows titled with the ps string. Each row's status text comes from
 * getSubscriptionStatusText applied to the same pair element that supplies its title text and
 * colors. Only subscriptionPlans and the two availability flags change, and every other state
 * field is carried over by copy.
 */
package com.app.adTranquilityPro.presentation.settings

import com.app.AdTranquilityPro.R

/**
 * Used as a state reducer: it is invoked with the current state and returns the new one built with
 * copy, leaving the input object untouched.
 */
class SubscriptionStateUpdater(
    private val viewModel: SettingsViewModel,
    private val kind: Int
) : (SettingsContract.UiState) -> SettingsContract.UiState {
    /**
     * Each field calls getSubscriptions anew, so one row stays consistent only if that call
     * returns the same pair throughout a single invocation.
     */
    override fun invoke(state: SettingsContract.UiState): SettingsContract.UiState {
        // Kind mapping: 0 gives one pro-plan row; 1, 4 and 5 give a ps row followed by an ss row;
        // 2 gives one ss row; 3 gives one ps row; any other kind gives ss followed by ps.
        return when (kind) {
            // Kind 0: a single row titled with the pro plan string, built from first, with both
            // store flags set to true.
            0 -> {
                // copy replaces subscriptionPlans as a whole instead of appending to it, so rows
                // from an earlier state never remain.
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_pro_plan,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        )
                    ),
                    isPlaySubscriptionAvailable = true,
                    isStripeSubscriptionAvailable = true,
                )
            }

            // Kind 1: two rows, the ps row from second ahead of the ss row from first, and both
            // flags true; the result matches kind 4.
            1 -> {
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ps_title,
                            titleTextRes = viewModel.getSubscriptions().second.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().second.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().second.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().second)
                        ),
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ss_title,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        )
                    ),
                    isPlaySubscriptionAvailable = true,
                    isStripeSubscriptionAvailable = true,
                )
            }

            // Kind 2: only the ss row from first, with Play marked available and Stripe not.
            2 -> {
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ss_title,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        )
                    ),
                    isPlaySubscriptionAvailable = true,
                    isStripeSubscriptionAvailable = false,
                )
            }

            // Kind 3: only the ps row from second, with Stripe marked available and Play not, the
            // opposite flag pair to kind 2.
            3 -> {
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ps_title,
                            titleTextRes = viewModel.getSubscriptions().second.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().second.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().second.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().second)
                        )
                    ),
                    isPlaySubscriptionAvailable = false,
                    isStripeSubscriptionAvailable = true,
                )
            }

            // Kind 4: the same two rows in the same order, and the same flags, as kind 1.
            4 -> {
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ps_title,
                            titleTextRes = viewModel.getSubscriptions().second.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().second.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().second.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().second)
                        ),
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ss_title,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        )
                    ),
                    isPlaySubscriptionAvailable = true,
                    isStripeSubscriptionAvailable = true,
                )
            }

            // Kind 5: the same two rows as kind 1, but with only Stripe marked available.
            5 -> {
                // For example, kind 5 yields a list of size 2 whose element 0 has the ps title and
                // element 1 the ss title, with isPlaySubscriptionAvailable false and
                // isStripeSubscriptionAvailable true.
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ps_title,
                            titleTextRes = viewModel.getSubscriptions().second.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().second.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().second.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().second)
                        ),
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ss_title,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        )
                    ),
                    isPlaySubscriptionAvailable = false,
                    isStripeSubscriptionAvailable = true,
                )
            }

            else -> {
                // Any other kind, negative values included: the ss row from first comes before the
                // ps row from second, the reverse of kinds 1, 4 and 5, with Play marked available
                // and Stripe not.
                state.copy(
                    subscriptionPlans = listOf(
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ss_title,
                            titleTextRes = viewModel.getSubscriptions().first.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().first.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().first.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().first)
                        ),
                        SettingsContract.UiState.SubscriptionUIState(
                            titleRes = R.string.plan_details_ps_title,
                            titleTextRes = viewModel.getSubscriptions().second.titleStringRes,
                            statusTextColor = viewModel.getSubscriptions().second.statusTextColor,
                            statusContainerColor = viewModel.getSubscriptions().second.statusBackgroundColor,
                            statusText = viewModel.getSubscriptionStatusText(viewModel.getSubscriptions().second)
                        )
                    ),
                    isPlaySubscriptionAvailable = true,
                    isStripeSubscriptionAvailable = false,
                )
            }
        }
    }
}
