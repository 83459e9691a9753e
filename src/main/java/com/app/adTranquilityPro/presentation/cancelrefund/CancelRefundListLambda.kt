/*
 * A one-argument lambda with two modes chosen by callbackNumber: it adds the screen content as one
 * lazy-list item, or copies a UiState with a new subscription start period.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import androidx.compose.foundation.lazy.LazyListScope

class CancelRefundListLambda(private val callbackNumber: Int, private val target: Any) : Function1<Any, Any> {
    override fun invoke(listItem: Any): Any {
        return when(callbackNumber)
        {
            0->{
                val uiState = target as CancelRefundContract.UiState
                (listItem as LazyListScope).item {
                    CancelRefundScreen4Content(
                        state = uiState
                    )
                }
                // Returns Unit explicitly so this branch still fits the Any result type.
                Unit
            }
            else->{
                (listItem as CancelRefundContract.UiState).copy(subscriptionStartPeriod = target as String)
            }
        }
    }
}
