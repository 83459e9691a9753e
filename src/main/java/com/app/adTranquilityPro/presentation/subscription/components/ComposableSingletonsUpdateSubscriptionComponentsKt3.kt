/*
 * Shows weeklyPlanItem with PlanListItemPopular, not selected, with a click handler that does
 * nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt3 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItemPopular(
            item = weeklyPlanItem,
            isSelected = false,
            onClick = {},
        )
    }
}
