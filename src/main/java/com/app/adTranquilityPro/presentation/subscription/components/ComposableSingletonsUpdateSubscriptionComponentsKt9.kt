/*
 * Displays weeklyPlanItem with PlanListItemRetain, also unselected, with a click handler that does
 * nothing.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composable

private class ComposableSingletonsUpdateSubscriptionComponentsKt9 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PlanListItemRetain(
            item = weeklyPlanItem,
            isSelected = false,
            onClick = {},
        )
    }
}
