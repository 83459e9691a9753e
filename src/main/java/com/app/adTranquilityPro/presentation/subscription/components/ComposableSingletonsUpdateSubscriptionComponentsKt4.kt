/*
 * Shows weeklyPlanItem with PlanListItemPopular, selected, with a click handler that does nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt4 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItemPopular(
            item = weeklyPlanItem,
            isSelected = true,
            onClick = {},
        )
    }
}
