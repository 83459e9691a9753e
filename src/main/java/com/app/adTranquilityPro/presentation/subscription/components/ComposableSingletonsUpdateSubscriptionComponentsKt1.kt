/*
 * Renders weeklyPlanItem through PlanListItem, unselected, with a click handler that does nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt1 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItem(
            item = weeklyPlanItem,
            isSelected = false,
            onClick = {},
        )
    }
}
