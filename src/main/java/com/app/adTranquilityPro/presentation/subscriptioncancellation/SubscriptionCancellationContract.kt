/*
 * Defines the screen's state and actions: UiState pairs an optional refund plan card with a
 * loading flag, and UiAction holds one navigation request.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import com.app.adTranquilityPro.presentation.components.SubscriptionCardState

interface SubscriptionCancellationContract {
    data class UiState(val refundPlan: SubscriptionCardState? = null, val isLoading: Boolean = false) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UiState) return false

            if (isLoading != other.isLoading) return false
            if (refundPlan != other.refundPlan) return false

            return true
        }

        override fun hashCode(): Int {
            var result = isLoading.hashCode()
            // Hashing combines both fields, matching equals. For example, isLoading false with no
            // plan gives 1237 * 31 + 0 = 38347.
            result = 31 * result + (refundPlan?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UiState(isLoading=$isLoading, refundPlan=$refundPlan)"
        }
    }

    sealed interface UiAction {
        data object NavigateToCancelSubscription : UiAction
    }

    sealed interface SideEffect {

    }
}
