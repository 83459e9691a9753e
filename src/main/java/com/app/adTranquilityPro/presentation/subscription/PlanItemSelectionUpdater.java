/*
 * Copies the purchase UiState with the captured plan list, the selected index and that plan's
 * discounted price.
 */
package com.app.adTranquilityPro.presentation.subscription;

import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract;
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlanItemSelectionUpdater implements Function1 {
    public final List planItems;
    public final int selectedIndex;

    /**
     * The constructor takes the index first and then the list, which is the reverse of the field
     * order.
     */
    public PlanItemSelectionUpdater(int selectedIndex, List planItems) {
        this.planItems = planItems;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        PurchaseSubscriptionContract.UiState uiState = (PurchaseSubscriptionContract.UiState) obj;
        // The price comes from get(selectedIndex), so an index outside 0 to size-1 throws
        // IndexOutOfBoundsException; with three plans, index 3 fails. Each element must be a
        // PlanItemState.
        return PurchaseSubscriptionContract.UiState.copy$default(uiState, false, false, this.planItems, this.selectedIndex, null, ((PlanItemState) this.planItems.get(this.selectedIndex)).getPriceWithDiscount(), 37);
    }
}
