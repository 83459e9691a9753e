/*
 * Draws weeklyPlanItem through PlanListItemActive, not selected, with a click handler that does
 * nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt6 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItemActive(
            item = weeklyPlanItem,
            isSelected = false,
            onClick = {},
        )
    }
}
