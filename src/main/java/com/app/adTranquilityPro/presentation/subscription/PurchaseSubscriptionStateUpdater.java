/*
 * Maps the purchase UiState to a copy filled from the view model at call time, choosing by
 * caseIndex between the current purchase screen value and the repository's subscription status.
 */
package com.app.adTranquilityPro.presentation.subscription;

import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract;

import kotlin.jvm.functions.Function1;

public final class PurchaseSubscriptionStateUpdater implements Function1 {
    public final int caseIndex;
    /**
     * Read on every invoke rather than at construction, so results follow the view model's latest
     * values.
     */
    public final PurchaseSubscriptionViewModel viewModel;

    public PurchaseSubscriptionStateUpdater(PurchaseSubscriptionViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                PurchaseSubscriptionContract.UiState uiState3 = (PurchaseSubscriptionContract.UiState) obj;
                // Case 0 passes purchaseSubscriptionScreen.getValue() with mask 95 and passes
                // false for the subscription argument.
                return PurchaseSubscriptionContract.UiState.copy$default(uiState3, false, false, null, 0, this.viewModel.purchaseSubscriptionScreen.getValue(), null, 95);
            case 1:
                PurchaseSubscriptionContract.UiState uiState2 = (PurchaseSubscriptionContract.UiState) obj;
                // Case 1 and every other index make the same call, passing isSubscribed() from the
                // repository with mask 123.
                return PurchaseSubscriptionContract.UiState.copy$default(uiState2, false, this.viewModel.subscriptionInteractor.repository.isSubscribed(), null, 0, null, null, 123);
            default:
                PurchaseSubscriptionContract.UiState uiState = (PurchaseSubscriptionContract.UiState) obj;
                return PurchaseSubscriptionContract.UiState.copy$default(uiState, false, this.viewModel.subscriptionInteractor.repository.isSubscribed(), null, 0, null, null, 123);
        }
    }
}
