/*
 * Makes the modified element send OnPlanBuyClick on tap, with no ripple or other press indication
 * because indication is null.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.onPlanBuyClickAction(
    onAction: (UpdateSubscriptionContract.UiAction) -> Unit,
): Modifier = clickable(
    interactionSource = null,
    indication = null
) {
    onAction(UpdateSubscriptionContract.UiAction.OnPlanBuyClick)
}
