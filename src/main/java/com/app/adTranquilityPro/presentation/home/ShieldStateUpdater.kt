/*
 * Reducer that sets one shield's state and returns a new copy of the home UI state. It replaces
 * the first entry with the matching shield type, or appends a new entry with a default icon and
 * texts. It then sorts the list by shield type and order.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.AdTranquilityPro.R

internal class ShieldStateUpdater(
    private val shieldState: HomeContract.ShieldState,
    private val shieldType: HomeContract.ShieldType,
) : (HomeContract.UiState) -> HomeContract.UiState {
    override fun invoke(state: HomeContract.UiState): HomeContract.UiState {
        // Works on a new mutable list, so the list in the incoming state is not modified.
        val shieldStates = state.shieldStates.toMutableList()
        val shieldStateIndex = shieldStates.indexOfFirst { it.shieldType == shieldType }
        if (shieldStateIndex != -1) {
            val shieldUI = shieldStates[shieldStateIndex]
            shieldStates[shieldStateIndex] = shieldUI.copy(shieldState = shieldState)
        } else {
            // Runs when no entry exists yet. For example, with an empty list and PrivacyShield,
            // one entry is added with the privacy icon, title and not-subscribed message. Any
            // other type gets the spam-shield resources.
            shieldStates.add(
                HomeContract.ShieldUIState(
                    shieldType,
                    shieldState,
                    if (shieldType == HomeContract.ShieldType.PrivacyShield) {
                        R.drawable.ic_privacy_new
                    } else {
                        R.drawable.ic_spam_shield_new
                    },
                    if (shieldType == HomeContract.ShieldType.PrivacyShield) {
                        R.string.home_ps_title
                    } else {
                        R.string.home_ss_title
                    },
                    if (shieldType == HomeContract.ShieldType.PrivacyShield) {
                        R.string.home_ps_not_subscribe_message
                    } else {
                        R.string.home_ss_not_subscribe_message
                    },
                ),
            )
        }

        return state.copy(
            shieldStates = shieldStates.sortedWith(
                compareBy<HomeContract.ShieldUIState> { it.shieldType }.thenBy { it.order },
            ),
        )
    }
}
