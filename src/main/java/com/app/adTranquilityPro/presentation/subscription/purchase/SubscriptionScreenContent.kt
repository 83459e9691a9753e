/*
 * Holds the navigation callback, URI handler and active-plan values shared by the subscription
 * screens, and adds their rows to a lazy list scope. The state type picks one of three addContent
 * overloads at compile time. Purchase state adds two items here. Update and retain state go to
 * their own content builders, which receive the same constructor values. Every overload takes an
 * onAction typed for PurchaseSubscriptionContract actions, so all three screens send the purchase
 * screen's actions.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.retain.addRetainSubscriptionContent
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.update.addUpdateSubscriptionContent

/**
 * hasActivePlan is a plain value fixed when the object is built. hasActivePlanState is a
 * MutableState that composables can read and change, and a change triggers recomposition.
 */
class SubscriptionScreenContent(
    private val hasActivePlan: Boolean,
    private val hasActivePlanState: MutableState<Boolean>,
    private val navigateBack: () -> Unit,
    private val uriHandler: UriHandler,
) {


    fun addContent(
        listScope: LazyListScope,
        state: PurchaseSubscriptionContract.UiState,
        onAction: (PurchaseSubscriptionContract.UiAction) -> Unit,
        activity: Activity?
    ) {
        // Added first, so it sits above the second item. It gets navigateBack and the activity but
        // not onAction.
        listScope.item {
            PurchaseSubscriptionScreenItem1(
                state = state,
                navigateBack = navigateBack,
                activity = activity
            )

        }

        // Only this item receives onAction, uriHandler and both active-plan values, so plan taps
        // and link clicks start here.
        listScope.item {
            PurchaseSubscriptionScreenItem2(
                state = state,
                onAction = onAction,
                hasActivePlan = hasActivePlan,
                hasActivePlanState = hasActivePlanState,
                uriHandler = uriHandler
            )
        }
    }

    fun addContent(
        listScope: LazyListScope,
        state: UpdateSubscriptionContract.UiState,
        onAction: (PurchaseSubscriptionContract.UiAction) -> Unit,
        activity: Activity?,
    ) {
        // Delegates fully; listScope gets whatever rows addUpdateSubscriptionContent adds.
        addUpdateSubscriptionContent(
            state = state,
            activity = activity,
            onAction = onAction,
            uriHandler = uriHandler,
            hasActivePlan = hasActivePlan,
            hasActivePlanState = hasActivePlanState,
            navigateBack = navigateBack,
            listScope = listScope
        )
    }

    fun addContent(
        listScope: LazyListScope,
        state: RetainSubscriptionContract.UiState,
        onAction: (PurchaseSubscriptionContract.UiAction) -> Unit,
        activity: Activity?,
    ) {
        // Same hand-off as the update overload, but with retain state and the retain content
        // builder.
        addRetainSubscriptionContent(
            state = state,
            activity = activity,
            onAction = onAction,
            uriHandler = uriHandler,
            hasActivePlan = hasActivePlan,
            hasActivePlanState = hasActivePlanState,
            navigateBack = navigateBack,
            listScope = listScope
        )
    }


}
