/*
 * Runs one of two bodies picked by an integer id, pairing a value captured at construction with
 * the call argument. In the list case, the captured screen state becomes the content of one lazy
 * list item, and the result is Unit. In the other case, the captured subscription domain models
 * are mapped into UI models on a copy of the state passed as the argument.
 */
package com.app.adTranquilityPro.presentation.userplan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.app.adTranquilityPro.app.domain.models.SubscriptionState

/**
 * Shared body of two user plan lambdas: [lambdaId] 0 fills the details list,
 * any other value maps subscriptions into the screen state.
 */
class UserPlanDetailsLambda(
    private val lambdaId: Int,
    private val captured: Any?
) : (Any?) -> Any {
    /**
     * The suppression covers the generic casts, whose type arguments are not checked at runtime,
     * so a wrong element type fails only later, when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any {
        when (lambdaId) {
        0 -> {
            val screenState = captured as UserPlanDetailsContract.UiState
            val lazyListScope = argument as LazyListScope
            // Adds exactly one item with no key or content type, and its content reads the
            // captured state rather than anything from the argument.
            lazyListScope.item(
                key = null,
                contentType = null,
                content = composableLambdaInstance(
                    -2066283438,
                    true,
                    `UserPlanDetailsScreenKt$UserPlanDetailsScreen$2$1$1`(screenState)
                ) as @Composable LazyItemScope.() -> Unit
            )
            // Returned only because the result type is Any.
            return Unit
        }
        else -> {
            val subscriptions = captured as List<SubscriptionState>
            val state = argument as UserPlanDetailsContract.UiState
            // Only listSubscriptions changes, one entry per subscription in the same order, and an
            // empty input gives an empty list.
            return state.copy(
                listSubscriptions = subscriptions.map { subscription ->
                    UserPlanDetailsContract.SubscriptionUIState(
                        subscription.provider,
                        subscription.titleRes,
                        subscription.descriptionRes,
                        subscription.price,
                        subscription.iconRes,
                        subscription.currency,
                        subscription.startDate,
                        subscription.endDate,
                        subscription.status
                    )
                }
            )
        }
        }
    }
}
