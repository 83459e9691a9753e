/*
 * Maps the purchase UiState to a copy in which only the first boolean argument varies with
 * caseIndex; every branch passes the same remaining arguments and mask 126.
 */
package com.app.adTranquilityPro.presentation.subscription;

import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract;

import kotlin.jvm.functions.Function1;

public final class PurchaseSubscriptionResetter implements Function1 {
    public final int caseIndex;

    public PurchaseSubscriptionResetter(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 passes true; case 1 and any other index pass false, so cases 1 and default give
        // identical results.
        switch (caseIndex) {
            case 0:
                // Each branch casts its input, and a value that is not a
                // PurchaseSubscriptionContract.UiState throws ClassCastException.
                PurchaseSubscriptionContract.UiState uiState = (PurchaseSubscriptionContract.UiState) obj;
                return PurchaseSubscriptionContract.UiState.copy$default(uiState, true, false, null, 0, null, null, 126);
            case 1:
                PurchaseSubscriptionContract.UiState uiState2 = (PurchaseSubscriptionContract.UiState) obj;
                return PurchaseSubscriptionContract.UiState.copy$default(uiState2, false, false, null, 0, null, null, 126);
            default:
                PurchaseSubscriptionContract.UiState uiState3 = (PurchaseSubscriptionContract.UiState) obj;
                return PurchaseSubscriptionContract.UiState.copy$default(uiState3, false, false, null, 0, null, null, 126);
        }
    }
}
