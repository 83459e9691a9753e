/*
 * Renders weeklyPlanItem through PlanListItem, selected, with a click handler that does nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItem(
            item = weeklyPlanItem,
            isSelected = true,
            onClick = {},
        )
    }
}
